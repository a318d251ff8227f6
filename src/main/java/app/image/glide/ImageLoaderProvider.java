package app.image.glide;

/**
 * The app's one entry to image loading. Callers reach the Glide-backed loader through
 * getInstance().loader; init or initWithCacheDir must run once before the first load.
 */
public final class ImageLoaderProvider {

    private static final ImageLoaderProvider INSTANCE = new ImageLoaderProvider();

    public final AppImageLoader loader = new GlideAppImageLoader();

    private ImageLoaderProvider() {
    }

    public static ImageLoaderProvider getInstance() {
        return INSTANCE;
    }
}
