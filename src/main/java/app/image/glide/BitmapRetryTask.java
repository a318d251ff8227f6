/*
 * Reruns a failed bitmap load on the main thread with the rewritten URL and the owner's size,
 * options and listener, flagged as already retried.
 */
package app.image.glide;

public class BitmapRetryTask implements Runnable {
    public final BitmapRequestListener owner;
    public final String url;

    public BitmapRetryTask(BitmapRequestListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        GlideAppImageLoader.retryLoadBitmap(owner.loader, owner.transactionId, url, owner.options,
                owner.listener, owner.width, owner.height, true);
    }
}
