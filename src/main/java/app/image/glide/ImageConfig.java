package app.image.glide;

import com.dorvinia.cylavik.library.glide.model.CommonResizeRule;

/**
 * 全局属性配置文件
 */
public class ImageConfig {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile ImageConfig instance = null;

    // for resize
    public int minSize = 40;
    public int smallSize = 160;
    public int widthLimit = 640;
    public int heightLimit = 640;
    public int thumbnailSize = 640;
    public int previewSize = 640;
    public int originalSize = 640;
    // auto resize
    public boolean resizeEnabled = true;

    // cdn fallback
    public CdnFallback fallback = null;

    // resize rule
    public ResizeRule resizeRule = new CommonResizeRule();

    /**
     * get a instance for config
     *
     * @return ImageConfig instance
     */
    public static ImageConfig getInstance() {
        if (instance == null) {
            synchronized (ImageConfig.class) {
                if (instance == null) {
                    instance = new ImageConfig();
                }
            }
        }
        return instance;
    }

    /**
     * RetryRequestListener calls resolveUrl with a null unresizedUrl. A null or empty result means
     * no fallback retry.
     */
    public interface CdnFallback {

        /**
         * @param originUrl
         * @param unresizedUrl
         * @return url string
         */
        String resolveUrl(String originUrl, String unresizedUrl);

        void onFallback();
    }

    /**
     * a rule to resize for image with a specified size
     */
    public interface ResizeRule {
        String resize(String originUrl, int width, int height);
    }
}
