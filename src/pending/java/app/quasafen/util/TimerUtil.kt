package app.quasafen.util

import android.os.Looper
import android.os.SystemClock
import io.reactivex.internal.schedulers.RxThreadFactory
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import v.a.i
import v.a.k.b
import v.a.l.d_2
import v.a.l.e
import v.a.m.e.b.m

object TimerUtil {
    val logger: z.d.b = z.d.c.f("quasafen")
    val emptyBytes = ByteArray(0)
    val emptyBuffer = ByteBuffer.wrap(emptyBytes)
    var timeOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime()
    val scheduler: i = v.a.o.a_2.a(Executors.newFixedThreadPool(3, RxThreadFactory("quasafen-io")))

    @JvmStatic
    fun startTimer(delay: Long, interval: Long, handler: Looper?, callback: () -> Boolean): b {
        val schedule = if (handler != null) v.a.j.a.a_2.a(handler) else scheduler
        val timer = v.a.c.i(delay, interval, TimeUnit.MILLISECONDS, v.a.o.a_2.b_3).q(schedule).l(schedule)
            .k { _ -> callback.invoke() }
            .m(TimerErrorHandler)
        v.a.m.b.b.a(NotTruePredicate, "stopPredicate is null")
        // Keeps ticking until the callback returns false
        return m(timer, NotTruePredicate).n()
    }

    @JvmStatic
    fun startFixedTimer(period: Long, handler: Looper?, callback: () -> Boolean): b {
        return startTimer(period, period, handler, callback)
    }


    // Runs the task once on the given scheduler
    @JvmStatic
    fun scheduleTask(scheduler: i, task: Runnable): b {
        val once = v.a.c.j(1).l(scheduler).k { task.run(); 0 }
        v.a.m.b.b.a(-1, "item is null")
        return once.m(v.a.m.b.a_2.e(-1)).n()
    }


    @JvmStatic
    fun getElapsedTime(): Long {
        return SystemClock.elapsedRealtime() + timeOffset
    }

    /**
     * AES in ECB mode with PKCS5 padding; returns the input unchanged when the cipher fails
     */
    fun aesEcb(mode: Int, key: ByteArray, buffer: ByteArray, offset: Int, len: Int): ByteArray {
        if (buffer.isEmpty()) {
            return emptyBytes
        }
        return try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING")
            cipher.init(mode, SecretKeySpec(key, "AES"))
            cipher.doFinal(buffer, offset, len)
        } catch (e: Exception) {
            buffer
        }
    }



    // Logs a timer job error and maps it to false
    object TimerErrorHandler : d_2<Throwable, Boolean> {

        override fun apply(t: Throwable): Boolean {
            logger.v("Timer job error!", t)
            return false
        }
    }

    // Stop predicate: true once the job returned false
    object NotTruePredicate : e<Any> {
        override fun test(t: Any): Boolean {
            return !(t as Boolean)
        }
    }


}
