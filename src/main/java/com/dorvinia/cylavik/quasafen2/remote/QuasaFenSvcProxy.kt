/*
 * Client side of a bound network service. It binds the app's own service and keeps the binder
 * interface in an atomic reference. A single daemon thread drains a bounded task queue into that
 * service. Push messages come back through one NetNotify listener, registered on connect, and are
 * routed by cmdId to callbacks in pushListeners. netService is the state every path checks: while
 * it is null the sender binds and waits, and both a failed init and a disconnect set it back to
 * null. The sender thread starts when this object is first initialized.
 */
package com.dorvinia.cylavik.quasafen2.remote

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import app.quasafen.callback.Callback
import app.quasafen.callback.RemotePushMessage
import app.quasafen.remote.NetService
import app.quasafen.remote.NetNotify
import app.quasafen.remote.TaskWrapper
import app.quasafen.util.TimerUtil
import app.util.AppContext
import com.dorvinia.cylavik.quasafen.util.ITRDStatUtils
import com.dorvinia.cylavik.quasafen2.service.QuasaFenSvcNative
import com.dorvinia.cylavik.quasafen2.utils.NetContext
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicReference

object QuasaFenSvcProxy : ServiceConnection {

    /**
     * Atomic because connection callbacks write it on the main thread while the sender thread
     * reads it.
     */
    val netService = AtomicReference<NetService?>()

    /**
     * Holds at most 32 tasks; take in sendNext blocks the sender thread until one is queued.
     */
    val taskQueue = LinkedBlockingDeque<TaskWrapper>(32)

    val cmdIdMap: ConcurrentHashMap<String, Int> = ConcurrentHashMap()
    /**
     * Callbacks keyed by cmdId; onPush looks up the target here.
     */
    val pushListeners: ConcurrentHashMap<Int, Callback> = ConcurrentHashMap()

    /**
     * Non-null marks a bind already requested. sendNext binds only while it is null, and a failed
     * init clears it so the next loop binds again.
     */
    var serviceIntent: Intent? = null

    /**
     * Clears queued tasks and cmdId mappings before asking the remote side to reset. A
     * RemoteException from reset is only logged. Without a service, the service is bound.
     */
    fun resetService(): QuasaFenSvcProxy {
        TimerUtil.logger.info("Try to reset")

        //clear all task in queue
        taskQueue.clear()
        // Queued tasks are dropped here without any status report to them.
        cmdIdMap.clear()

        val service = netService.get()
        if (service != null) {
            try {
                service.reset()
            } catch (re: RemoteException) {
                TimerUtil.logger.error("reset failed", re)
            }
            return QuasaFenSvcProxy
        }

        // With no service connected, only a bind is started; no remote reset happens on this path.
        bindService()
        return QuasaFenSvcProxy
    }

    /**
     * Binds the long-link service of this app; onServiceConnected follows.
     */
    private fun bindService() {
        val context = AppContext.context
        val intent = Intent().setClassName(context, QuasaFenSvcNative::class.java.name)
        serviceIntent = intent
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later in
        // onServiceConnected.
        context.bindService(intent, this, Context.BIND_AUTO_CREATE)
    }

    /**
     * Hands the next queued task to the service, which gives it its task id. Without a service
     * it binds one and waits.
     */
    private fun sendNext() {
        val service = netService.get()
        if (service == null) {
            // Binds only if no bind is pending, then sleeps 500 ms so the sender loop polls rather
            // than spins until the connection arrives.
            if (serviceIntent == null) bindService()
            Thread.sleep(500)
            return
        }
        // Taken only after a service was seen, so tasks wait in the queue while there is none. A
        // service lost after this point makes send throw, and that failure is reported below.
        val wrapper = taskQueue.take()
        try {
            val taskId = service.send(wrapper, wrapper.properties)
            // The id assigned by the service is written into the wrapper's own Bundle.
            wrapper.properties.putInt("taskId", taskId)
        } catch (e: Exception) {
            TimerUtil.logger.error("send task failed", e)
            try {
                // Tells the task through its binder that sending failed, so the failure reaches
                // the task itself and not only the log.
                wrapper.reportStatus(-1, 2, -3)
            } catch (re: RemoteException) {
                TimerUtil.logger.error("report task failed", re)
            }
        }
    }

    /**
     * RuntimeExceptions from sendNext are logged and followed by a 500 ms pause. An
     * InterruptedException from sleep or take ends the thread.
     */
    private val sender = Thread {
        try {
            while (true) {
                try {
                    sendNext()
                } catch (e: RuntimeException) {
                    TimerUtil.logger.error("task sender", e)
                    Thread.sleep(500)
                }
            }
        } catch (e: InterruptedException) {
            TimerUtil.logger.info("task sender stopped")
        }
    }.apply {
        name = "quasafen-proxy"
        // Daemon, so this endless loop does not keep the process's VM alive.
        isDaemon = true
        start()
    }



    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        TimerUtil.logger.info("remote quasafen service connected")
        // Posted before the binder is set up, so it is posted even when the init below fails.
        ITRDStatUtils.postEventSvcLife(true)
        // Runs in the NetContext coroutine scope, so the report does not hold up this callback.
        NetContext.launch {
            ITRDStatUtils.reportMyip(true, false)
        }
        try {
            val service = NetService.NetServiceStub.asInterface(binder)
            // Published before registration, so the sender may already send while the calls below
            // are still running.
            netService.set(service)
            //  registerNetNotify
            service.registerNotify(pushListener)
            service.setPushEnabled(true)
            // If any of these calls throws, the connection is undone: the reference is cleared,
            // the binding released, and serviceIntent reset so sendNext binds again.
            service.activateNet(true)
        } catch (e: Exception) {
            TimerUtil.logger.error("remote quasafen service init failed", e)
            netService.set(null)
            AppContext.context.unbindService(this)
            serviceIntent = null
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        try {
            // Uses the reference still set from connect. The binder is usually dead by now, so the
            // resulting RemoteException is only logged.
            netService.get()?.unregisterNotify(pushListener)
        } catch (e: RemoteException) {
            TimerUtil.logger.error("unregisterNetNotify failed", e)
        }

        // Clearing it makes the sender sleep instead of taking tasks. serviceIntent is kept, so
        // sendNext does not rebind and the existing binding waits for the system to reconnect.
        netService.set(null)
        ITRDStatUtils.postEventSvcLife(false)
        TimerUtil.logger.info("remote quasafen service disconnected")
    }

    class PushListener : NetNotify.NetNotifyStub() {
        /**
         * Returns true only when a callback is registered for cmdId. A null buffer becomes
         * EMPTY_BYTES, so callbacks never see null.
         */
        override fun onPush(taskId: Int, cmdId: Int, buffer: ByteArray?): Boolean {
            val callback: Callback? = pushListeners[cmdId]
            if (callback != null) {
                TimerUtil.logger.info("processing push message, cmdId ={}", cmdId)
                callback.onResult(RemotePushMessage(taskId, cmdId, buffer ?: AbstractTaskWrapper.EMPTY_BYTES))
                return true
            } else {
                TimerUtil.logger.info("no push message listener set for cmdId = {}, just ignored", cmdId)
                return false
            }
        }

        /**
         * Net state and reset notices are ignored by this listener.
         */
        override fun onNetState(netState: Int, netInfo: String) {
        }

        override fun onNetReset() {
        }

        /**
         * The service asks before it sends a task that needs auth; the client's requests carry
         * the user's session in their head, so the link counts as authed (mode 2).
         */
        override fun doAuth() {
            // Does nothing when no service is connected.
            netService.get()?.setNetMode(2)
        }
    }

    /**
     * One instance, so unregisterNotify receives the same object that registerNotify did.
     */
    private val pushListener: NetNotify.NetNotifyStub = PushListener()
}
