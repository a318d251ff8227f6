package app.image.glide;

/**
 * The app's one entry to image loading. Callers reach the Glide-backed loader through
 * getInstance().loader; init or initWithCacheDir must run once before the first load.
 */
public final class ImageLoader3 {

    private static final ImageLoader3 INSTANCE = new ImageLoader3();

    public final ImageLoader2 loader = new GlideImageLoader2();

    private ImageLoader3() {
    }

    public static ImageLoader3 getInstance() {
        return INSTANCE;
    }
}
