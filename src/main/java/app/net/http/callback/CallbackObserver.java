/*
 * Bridges an Rx Observable to a ResponseCallback and doubles as the Disposable that cancels it.
 * HttpRequest.execute subscribes one instance per request. The upstream reference records the
 * subscription, and dispose and isDisposed work through it.
 */
package app.net.http.callback;

import androidx.annotation.NonNull;

import com.dorvinia.lizhi.sdk.network.http.exception.BaseException;

import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observer;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;

public class CallbackObserver implements Observer, Disposable {

    /**
     * Null until onSubscribe, and set to DisposableHelper.DISPOSED once disposed.
     */
    public final AtomicReference<Disposable> upstream = new AtomicReference<>();

    public ResponseCallback callback;

    public CallbackObserver(@NonNull ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // BaseException.from converts any throwable into the code and message that the callback
        // receives.
        com.dorvinia.lizhi.sdk.network.http.exception.BaseException baseException = BaseException.from(e);
        callback.onError(baseException.code, baseException.message);
    }

    @Override
    public void onNext(Object o) {
        // The value is passed on unchecked. For HttpRequest it is the body string, which may be
        // null.
        callback.onSuccess(o);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public final void dispose() {
        // If this runs before onSubscribe, upstream already holds DISPOSED. The later subscription
        // then fails the compareAndSet and is disposed at once.
        DisposableHelper.dispose(this.upstream);
    }

    @Override
    public final boolean isDisposed() {
        return this.upstream.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void onSubscribe(Disposable next) {
        ObjectHelper.requireNonNull(next, "next is null");
        // 只允许订阅一次，重复订阅时释放新的订阅并上报
        if (!this.upstream.compareAndSet(null, next)) {
            next.dispose();
            // A failed compareAndSet after dispose is expected and is not reported. Only a real
            // second subscription is reported as a protocol violation.
            if (this.upstream.get() != DisposableHelper.DISPOSED) {
                String name = CallbackObserver.class.getName();
                RxJavaPlugins.onError(new ProtocolViolationException("It is not allowed to subscribe with a(n) " + name
                        + " multiple times. Please create a fresh instance of " + name
                        + " and subscribe that to the target source instead."));
            }
        }
    }
}
