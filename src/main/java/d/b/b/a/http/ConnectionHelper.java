/*
 * Runs one dispatch thread that takes queued ConnectTasks in order and posts each active one to a
 * handler on a separate HandlerThread, so tasks run one after another away from the dispatch
 * thread. HttpEngine fills queue and tasksById under queueLock and calls notifyAll to wake the
 * dispatcher.
 */
package d.b.b.a.http;

import android.os.Handler;
import android.os.HandlerThread;

import app.log.Logger;

import java.util.Hashtable;
import java.util.Vector;

public class ConnectionHelper extends Thread {

    public static ConnectionHelper instance = null;

    /**
     * Guards queue; the dispatcher holds it while it reads the queue, and submitTask holds it
     * while it inserts.
     */
    public final static Object queueLock = new Object();

    /**
     * Tasks stay here after dispatch until they end (HttpTask) or removeTask is called.
     */
    public final Hashtable<Integer, ConnectTask> tasksById = new Hashtable<Integer, ConnectTask>();
    // Vector在多线程环境中是线程安全的   Vector中foreach不属于原子操作！
    public final Vector<ConnectTask> queue = new Vector<ConnectTask>();
    public final boolean running;
    public final HandlerThread handlerThread;
    public final Handler handler;
    public ConnectTask currentTask;

    public   void removeTask(ConnectTask task) {
        Logger.debug("ConnectionHelpr removeTask:%d", task.getIndex());
        // Drops a pending post of the task, cancels it and unregisters its id. A copy still queued
        // is skipped later, because cancel made it inactive.
        handler.removeCallbacks(task);
        task.cancel();
        tasksById.remove(Integer.valueOf(task.getIndex()));
    }

    // 获取网络请求
    @Override
    public void run() {
        while (true) {
            if (!running) break;
            synchronized (queueLock) {
                try {
                    if (queue.size() > 0) {
                        ConnectTask task = null;
                        task = queue.elementAt(0);
                        // Taken from the head, where priority 3 tasks are inserted.
                        queue.removeElementAt(0);
                        currentTask = task;
                        Logger.info("doTask isRunning = %s", task.active);
                        if (task.active) {
                            task.startTime = System.currentTimeMillis();
                            getInstance().handler.post(task);  // 不阻塞, 交给 handler 线程执行
                        } else {
                            // Tasks cancelled while queued are unregistered instead of run.
                            getInstance().removeTask(task);
                        }
                        // Keeps dispatches at least 100 ms apart.
                        Thread.sleep(100, 0);
                    } else {
                        // Releases queueLock until a submission notifies it.
                        queueLock.wait();
                    }
                } catch (InterruptedException e) {

                }
            }
        }
    }


    public ConnectionHelper() {
        running = true;
        // 创建并启动线程
        handlerThread = new HandlerThread("task_tread");
        // The HandlerThread must be started before its looper can back the Handler.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // Starts the dispatch loop as soon as the singleton is built.
        start();
    }

    public static synchronized ConnectionHelper getInstance() {
        if (instance == null) {
            synchronized (ConnectionHelper.class) {
                if (instance == null) {
                    instance = new ConnectionHelper();
                }
            }
        }
        return instance;
    }
}
