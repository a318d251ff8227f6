/*
 * Reruns a failed display with the HTTPS URL while reporting the owner's original url, passing
 * shouldRetry true.
 */
package app.image.glide;

public class HttpsRetryTask implements Runnable {
    public final RetryRequestListener owner;
    public final String url;

    public HttpsRetryTask(RetryRequestListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        GlideAppImageLoader.retryDisplay(owner.loader, owner.transactionId, owner.url, url, owner.imageView,
                owner.options, owner.loadingListener, true);
    }
}
