package app.quasafen.connect

import app.quasafen.util.TimerUtil
import com.dorvinia.cylavik.quasafen2.service.stn.OnInActiveReference
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.subjects.PublishSubject

object NetworkState {
    var connected = false
    val foregroundSubject: PublishSubject<Boolean> = PublishSubject.create()
    val backgroundSubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Starts as the disposed marker until a subscription is assigned.
     */
    var disposable: Disposable = DisposableHelper.DISPOSED
    /**
     * Elapsed time of the last foreground change, first set when the object is first used.
     * TaskScheduler measures the 900000 ms activity window from it.
     */
    var lastActiveTime = TimerUtil.getElapsedTime()
    var active = true

    /**
     * The app went to the foreground or the background. The app counts as active again at once;
     * 10 minutes in the background make it inactive (onInActive).
     */
    fun foreground(isForeground: Boolean) {
        if (isForeground == connected) return
        disposable.dispose()
        val wasActive = active
        connected = isForeground
        active = true
        lastActiveTime = TimerUtil.getElapsedTime()
        if (!isForeground) {
            disposable = TimerUtil.startTimer(600000L, 600000L, null, OnInActiveReference(this))
        }
        foregroundSubject.onNext(isForeground)
        if (!wasActive) backgroundSubject.onNext(true)
    }
}
