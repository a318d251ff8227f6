/* Stand-in for the payway library's Google Play billing module (billing service, not rebuilt): only the members this app calls. */
package pay.cylavik.dorvinia.com.google.google.request;

/** Holds the request type used to report purchases. */
public final class RequestFactory {
    public static Class<? extends ConversionRequet> customRequest = ConversionRequet.class;

    public static void setCustomRequest(Class<? extends ConversionRequet> requestClass) {
        customRequest = requestClass;
    }
}
