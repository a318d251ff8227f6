/*
 * Binder stub for the stat interface, serving both callers in the same process and remote ones.
 * Incoming transactions are unmarshalled in onTransact and sent to sendStat or setConfig.
 * setConfig copies checked values into the shared SdkConfig and marks the service as configured.
 * sendStat starts a background MonitorPostTask when StatPolicy asks for an immediate send, and
 * returns whether configuration has arrived.
 */
package app.monitor.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.netease.cloud.nos.android.monitor.MonitorConfig;
import com.netease.cloud.nos.android.monitor.StatisticItem;
import com.netease.cloud.nos.android.service.MonitorService;

import app.config.SdkConfig;
import app.config.TaskCallback;
import app.monitor.RequestMessage;
import app.monitor.StatPolicy;
import app.monitor.StatSender;

public class MonitorBinder extends Binder implements StatSender {

    public final MonitorService service;

    public MonitorBinder(MonitorService service) {
        this.service = service;
        // Registering the descriptor lets queryLocalInterface return this object to callers in the
        // same process.
        this.attachInterface(this, "com.netease.cloud.nos.android.monitor.ISendStat");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Same-process callers get the local object directly; for a remote binder, the binder is
     * wrapped in RequestMessage instead.
     */
    public static StatSender asInterface(IBinder obj) {
        if(obj == null) {
            return null;
        }

        IInterface iin = obj.queryLocalInterface("com.netease.cloud.nos.android.monitor.ISendStat");
        if(iin!=null&&iin instanceof StatSender) {
            return (StatSender)iin;
        }
        return new RequestMessage(obj);
    }

    @Override
    public boolean sendStat(StatisticItem sItem) {
        boolean sign = false;
        sign = StatPolicy.shouldSendImmediately(sItem);
        if(sign) {
            Log.d(MonitorService.TAG, "send monitor data immediately");
            new Thread(new MonitorPostTask(service)).start();
        }
        return service.configReceived;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Transaction codes: FIRST_CALL_TRANSACTION is sendStat and the next code is setConfig.
        // Any other code falls through to Binder's default handling.
        switch(code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.netease.cloud.nos.android.monitor.ISendStat");
                return true;
            }
            case IBinder.FIRST_CALL_TRANSACTION: {
                data.enforceInterface("com.netease.cloud.nos.android.monitor.ISendStat");
                StatisticItem _item;
                // A leading int flags whether a parcelled item follows; 0 means the item is null.
                if(0 != data.readInt()) {
                    _item = StatisticItem.CREATOR.createFromParcel(data);
                } else {
                    _item = null;
                }
                boolean success = this.sendStat(_item);
                // The reply holds the exception header followed by 1 or 0 for the boolean result.
                reply.writeNoException();
                reply.writeInt((success) ? 1 : 0);
                return true;
            }
            case IBinder.FIRST_CALL_TRANSACTION + 1: {
                data.enforceInterface("com.netease.cloud.nos.android.monitor.ISendStat");
                MonitorConfig config = null;
                if(data.readInt()!=0) {
                    config = MonitorConfig.CREATOR.createFromParcel(data);
                }
                this.setConfig(config);
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    @Override
    public void setConfig(MonitorConfig mconfig) {
        Log.d(MonitorService.TAG, "Receive Monitor config" + mconfig.host);
        SdkConfig tcaConfig = TaskCallback.getConfig();
        //set monitor host
        tcaConfig.monitorHost = mconfig.host;

        //set monitor Interval
        long minterval = mconfig.monitorInterval;
        // Intervals under 60000 are refused; for example 30000 logs a warning and the old
        // monitorInterval stays.
        if(minterval < 60000) {
            Log.w(SdkConfig.TAG, "Invalid monitorInterval:" + minterval);
        } else {
            tcaConfig.monitorInterval = minterval;
        }

        try {
            //set connection Timeout
            int conTimeout = mconfig.connectionTimeout;
            // A zero or negative timeout throws, and the exception is caught right away and only
            // printed, leaving the old connectionTimeout in place.
            if(conTimeout <= 0) {
                throw new InvalidParameterException("Invalid ConnectionTimeout:" + conTimeout);
            } else {
                tcaConfig.connectionTimeout = conTimeout;
            }
        } catch(InvalidParameterException ipe) {
            ipe.printStackTrace();
        }

        try {
            //set socket soTimeout
            int soTimeout = mconfig.soTimeout;
            if(soTimeout <= 0) {
                throw new InvalidParameterException("Invalid soTimeout:" + soTimeout);
            } else {
                tcaConfig.soTimeout = soTimeout;
            }
        } catch(InvalidParameterException ipe) {
            ipe.printStackTrace();
        }

        Log.d(MonitorService.TAG, "current Monitor config" + TaskCallback.getConfig().monitorHost);
        service.configReceived = true;
    }

}
