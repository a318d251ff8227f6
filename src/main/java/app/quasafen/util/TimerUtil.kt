/*
 * Shared helpers: a logger, empty byte constants, a boot-clock-based time source, a three-thread
 * scheduler, self-stopping RxJava timers, a one-shot task runner and an AES helper.
 */
package app.quasafen.util

import android.os.Looper
import android.os.SystemClock
import io.reactivex.internal.schedulers.RxThreadFactory
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.internal.operators.observable.ObservableTakeUntilPredicate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.Observable
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.schedulers.Schedulers
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object TimerUtil {
    val logger: Logger = LoggerFactory.getLogger("quasafen")
    val emptyBytes = ByteArray(0)
    val emptyBuffer = ByteBuffer.wrap(emptyBytes)
    /**
     * Wall clock minus boot clock at init: with 1,000,000 and 400 it is 999,600, so a later
     * elapsedRealtime of 1,400 yields 1,001,000 from getElapsedTime.
     */
    var timeOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime()
    val scheduler: Scheduler = Schedulers.from(Executors.newFixedThreadPool(3, RxThreadFactory("quasafen-io")))

    @JvmStatic
    fun startTimer(delay: Long, interval: Long, handler: Looper?, callback: () -> Boolean): Disposable {
        // Without a Looper the callback runs on the three-thread pool; ticks come from the
        // computation scheduler and observeOn moves them here.
        val schedule = if (handler != null) AndroidSchedulers.from(handler) else scheduler
        // A thrown callback becomes a false item plus completion, so the stop predicate ends the
        // timer rather than the error reaching subscribe().
        val timer = Observable.interval(delay, interval, TimeUnit.MILLISECONDS, Schedulers.computation()).subscribeOn(schedule).observeOn(schedule)
            .map { _ -> callback.invoke() }
            .onErrorReturn(TimerErrorHandler)
        ObjectHelper.requireNonNull(NotTruePredicate, "stopPredicate is null")
        // Keeps ticking until the callback returns false
        return ObservableTakeUntilPredicate(timer, NotTruePredicate).subscribe()
    }

    @JvmStatic
    fun startFixedTimer(period: Long, handler: Looper?, callback: () -> Boolean): Disposable {
        // Uses the same wait before the first tick as between later ones.
        return startTimer(period, period, handler, callback)
    }


    // Runs the task once on the given scheduler
    @JvmStatic
    fun scheduleTask(scheduler: Scheduler, task: Runnable): Disposable {
        // 0 marks a task that ran; an exception becomes -1 so nothing reaches the empty
        // subscribe().
        val once = Observable.just(1).observeOn(scheduler).map { task.run(); 0 }
        ObjectHelper.requireNonNull<Any>(-1, "item is null")
        return once.onErrorReturn(Functions.justFunction(-1)).subscribe()
    }


    @JvmStatic
    fun getElapsedTime(): Long {
        return SystemClock.elapsedRealtime() + timeOffset
    }

    /**
     * AES in ECB mode with PKCS5 padding; returns the input unchanged when the cipher fails
     */
    fun aesEcb(mode: Int, key: ByteArray, buffer: ByteArray, offset: Int, len: Int): ByteArray {
        // Empty input returns the shared empty array before any cipher is made, whatever offset
        // and len say.
        if (buffer.isEmpty()) {
            return emptyBytes
        }
        return try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING")
            cipher.init(mode, SecretKeySpec(key, "AES"))
            cipher.doFinal(buffer, offset, len)
        } catch (e: Exception) {
            // This is the caller's own whole array, not the offset/len slice.
            buffer
        }
    }



    // Logs a timer job error and maps it to false
    object TimerErrorHandler : Function<Throwable, Boolean> {

        override fun apply(t: Throwable): Boolean {
            logger.error("Timer job error!", t)
            return false
        }
    }

    // Stop predicate: true once the job returned false
    object NotTruePredicate : Predicate<Any> {
        override fun test(t: Any): Boolean {
            // Casts without checking, so it relies on startTimer feeding it only Boolean items.
            return !(t as Boolean)
        }
    }


}
