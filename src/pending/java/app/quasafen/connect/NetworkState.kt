package app.quasafen.connect

import app.quasafen.util.TimerUtil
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
     * Elapsed time when the object is first used. TaskScheduler measures the 900000 ms activity
     * window from it.
     */
    var lastActiveTime2 = TimerUtil.getElapsedTime()
    var lastActiveTime = true
}
