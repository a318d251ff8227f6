/*
 * Provides the process-wide TaskSubmitter that turns requests into HttpTasks and queues them with
 * ConnectionHelper. Each submission takes the next id from a counter guarded by the engine and
 * registers the task in tasksById under that id. It then inserts the task into the shared queue by
 * priority and wakes the dispatcher. The other operations look up a task by that id to pause,
 * resume or remove it.
 */
package d.b.b.a.http;

import app.log.Logger;
import app.util.AppContext;
import app.audio.player.http.HttpTask;
import app.media.audio.player.http.task.TaskListener;

public class HttpEngine {
    public final TaskSubmitter submitter;
    /**
     * Last id handed out; ids start at 1.
     */
    public int taskCounter;
    public static HttpEngine instance;
    public HttpEngine() {
        Logger.debug("HttpEngine","new HttpEngine");
        submitter = new TaskSubmitter() {
            public int submitTask(HttpRequest request, int priority, long dumpInterval, String cdnUrl, Callback callback, TaskListener listener) {
                int taskId = 0;
                synchronized (HttpEngine.this) {
                    // At Integer.MAX_VALUE the counter resets, so the next id is 1 and ids never
                    // overflow to negative values.
                    if (taskCounter >= Integer.MAX_VALUE) {
                        taskCounter = 0;
                    }
                    taskId = ++taskCounter;
                }
                // The id is also written into the request's retryCount field.
                request.retryCount = taskId;
                // 构造HttpTask, 继承自ConnectTask, 加入ConnectionHelper的任务队列
                ConnectTask task = new HttpTask(AppContext.context, request, dumpInterval, cdnUrl, callback, listener);
                task.priority = priority;
                task.index = taskId;
                Logger.info("ConnectionService taskId=%d, url = %s", taskId, request.url);
                ConnectionHelper connectionHelper = ConnectionHelper.getInstance();
                Logger.debug("ConnectionHelpr addTask:%d, task.priority:%d", task.getIndex(), task.priority);
                // Registered before queueing, so containsTask already finds the id by the time
                // submitTask returns.
                connectionHelper.tasksById.put(task.getIndex(), task);
                synchronized (ConnectionHelper.queueLock) {
                    // Priority 3 goes to the front, 2 after the leading run of 3s, and 1 or any
                    // other value to the end.
                    switch (task.priority) {
                        case 1:
                            connectionHelper.queue.add(task);
                            break;
                        case 2:
                            // 插在所有优先级为 3 的任务之后
                            int index = 0;
                            if (connectionHelper.queue != null) {
                                final int size = connectionHelper.queue.size();
                                // For priorities [3, 3, 1], index becomes 2 and the task goes
                                // before the 1. A queue of only 3s leaves index at its size, and
                                // an empty queue leaves it at 0, so in both cases the task is
                                // appended.
                                for (int i = 0; i < size; i++) {
                                    if (connectionHelper.queue.get(i).priority != 3) {
                                        index = i;
                                        break;
                                    }
                                    index = i + 1;
                                }
                                if (index >= size) {
                                    index = connectionHelper.queue.size();
                                }
                            }
                            connectionHelper.queue.add(index, task);
                            break;
                        case 3:
                            connectionHelper.queue.add(0, task);
                            break;
                        default:
                            connectionHelper.queue.add(task);
                    }
                    // Wakes the dispatch thread waiting on queueLock.
                    ConnectionHelper.queueLock.notifyAll();
                }
                return taskId;
            }

            // True while the id is registered in tasksById.
            public boolean containsTask(int retryCount) {
                return ConnectionHelper.getInstance().tasksById.containsKey(retryCount);
            }

            // A paused task waits in ConnectTask.awaitSignal until it is resumed or cancelled.
            public void pauseTask(int taskId) {
                ConnectTask task = ConnectionHelper.getInstance().tasksById.get(taskId);
                if (task != null) {
                    task.setCancelled(true);
                }
            }

            public void resumeTask(int taskId) {
                ConnectTask task = ConnectionHelper.getInstance().tasksById.get(taskId);
                // Only a paused task is resumed; the flag is cleared before notifying, so the
                // woken task sees it is no longer paused.
                if (task != null && task.isCancelled()) {
                    task.setCancelled(false);
                    synchronized (task.lock) {
                        task.lock.notifyAll();
                    }
                }
            }

            public void removeTask(int taskId) {
                // Unknown ids are ignored, as they are in pauseTask and resumeTask.
                ConnectTask task = ConnectionHelper.getInstance().tasksById.get(taskId);
                if (task != null) {
                    ConnectionHelper.getInstance().removeTask(task);
                }
            }

        };
        // 确保任务分发线程已启动
        ConnectionHelper.getInstance();
        taskCounter = 0;
    }
    /**
     * Lazily creates the single engine; synchronized so that concurrent first calls share it.
     */
    public static synchronized HttpEngine getInstance(){
        if (instance == null) {
            instance = new HttpEngine();
        }
        return instance;
    }
}
