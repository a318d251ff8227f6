/*
 * Reruns a failed display on the main thread, loading the CDN fallback URL while listeners still
 * see the owner's original url; passes shouldRetry false.
 */
package app.image.glide;

public class ForbiddenRetryTask implements Runnable {
    public final RetryRequestListener owner;
    public final String url;

    public ForbiddenRetryTask(RetryRequestListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        GlideAppImageLoader.retryDisplay(owner.loader, owner.transactionId, owner.url, url, owner.imageView,
                owner.options, owner.loadingListener, false);
    }
}
