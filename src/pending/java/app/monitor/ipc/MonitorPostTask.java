package app.monitor.ipc;

import android.util.Log;

import com.netease.cloud.nos.android.service.MonitorService;

import app.config.TaskCallback;
import app.monitor.MonitorPoster;

/**
 * Posts the collected monitor data for a service to the monitor host read from the shared
 * SdkConfig at run time, and is meant to run on its own thread.
 */
public class MonitorPostTask implements Runnable {

    public final MonitorService service;

    public MonitorPostTask(MonitorService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Log.d(MonitorService.TAG, "postMonitorData to host " + TaskCallback.getConfig().monitorHost);
        MonitorPoster.postMonitorData(service, TaskCallback.getConfig().monitorHost);
    }
}
