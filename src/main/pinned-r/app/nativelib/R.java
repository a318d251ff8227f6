package app.nativelib;

public final class R {
    public static final class string {
    /**
     * Generated resource id for the app_name string.
     */
    public static final int app_name = 0x7f0f001b;
}
}
