package app.image.glide;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dorvinia.cylavik.library.ImageLoaderOptions;
import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener;

/**
 * An image loader abstraction.
 */
public interface AppImageLoader {

    /**
     * 初始化 ImageLoader
     *
     * @param applicationContext Context
     */
    void init(Context applicationContext);

    /**
     * 初始化并设置 ImageLoader 的磁盘缓存目录
     *
     * @param applicationContext Context
     * @param diskCacheDir       存放 ImageLoader 的磁盘缓存目录
     */
    void initWithCacheDir(Context applicationContext, String diskCacheDir);

    /**
     * 使用指定url显示图片
     *
     * @param url       指定图片的url
     * @param imageView 显示图片的 ImageView
     * @param options   显示图片使用的配置信息 {@link ImageLoaderOptions}
     */
    void displayImage(String url, ImageView imageView, ImageLoaderOptions options);

    /**
     * 使用指定url显示图片
     *
     * @param url       指定图片的url
     * @param imageView 显示图片的 ImageView
     * @param options   显示图片使用的配置信息 {@link ImageLoaderOptions}
     * @param listener  图片加载监听 {@link ImageLoadingListener}
     */
    void displayImageWithListener(String url, ImageView imageView, ImageLoaderOptions options,
                                  @Nullable ImageLoadingListener listener);

    /**
     * 使用默认配置显示指定 url 图片
     *
     * @param url       指定图片的url
     * @param imageView 显示图片的 ImageView
     */
    void displayImageDefault(String url, ImageView imageView);

    /**
     * 使用指定 drawable 显示图片
     *
     * @param drawable  drawable 资源 id
     * @param imageView 显示图片的 ImageView
     */
    void displayDrawable(int drawable, ImageView imageView);

    /**
     * 使用指定参数加载图片, 适用于预加载和不显示的情形
     *
     * @param url      指定图片的url
     * @param options  加载图片使用的配置信息 {@link ImageLoaderOptions}
     * @param listener 图片加载监听 {@link ImageLoadingListener}
     */
    void loadImage(String url, ImageLoaderOptions options,
                    @Nullable ImageLoadingListener listener);

    /**
     * 使用默认配置加载指定 url 图片, 适用于预加载和不显示的情形
     *
     * @param url      指定图片的url
     * @param listener 图片加载监听 {@link ImageLoadingListener}
     */
    void loadImageWithDefaults(String url, @Nullable ImageLoadingListener listener);
}
