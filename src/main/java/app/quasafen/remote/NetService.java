package app.quasafen.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the long-link service: tasks are sent and cancelled through it, clients
 * register their NetNotify, and the app hands it its network settings.
 */
public interface NetService extends IInterface {
    String DESCRIPTOR = "com.dorvinia.cylavik.quasafen2.QuasaFenNetService";

    /**
     * @return the task id the service gave the task
     */
    int send(TaskWrapper wrapper, Bundle args) throws RemoteException;

    void cancel(int taskId) throws RemoteException;

    void reset() throws RemoteException;

    void registerNotify(NetNotify notify) throws RemoteException;

    void unregisterNotify(NetNotify notify) throws RemoteException;

    void setPushEnabled(boolean enabled) throws RemoteException;

    void activateNet(boolean enabled) throws RemoteException;

    void setNetMode(int mode) throws RemoteException;

    void shutdown() throws RemoteException;

    void syncRdsConf(String bizId, String userId, String traceId) throws RemoteException;

    void setAppConfig(String config) throws RemoteException;

    void enableNetTypes(String value) throws RemoteException;

    void updateNetConf(String serverConfig) throws RemoteException;

    public static abstract class NetServiceStub extends Binder implements NetService {
        public NetServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static NetService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof NetService) {
                return (NetService) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < 1 || code > 13) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case 1: {
                    TaskWrapper wrapper = TaskWrapper.Stub.asInterface(data.readStrongBinder());
                    Bundle args = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    int taskId = this.send(wrapper, args);
                    reply.writeNoException();
                    reply.writeInt(taskId);
                    return true;
                }
                case 2:
                    this.cancel(data.readInt());
                    break;
                case 3:
                    this.reset();
                    break;
                case 4:
                    this.registerNotify(NetNotify.NetNotifyStub.asInterface(data.readStrongBinder()));
                    break;
                case 5:
                    this.unregisterNotify(NetNotify.NetNotifyStub.asInterface(data.readStrongBinder()));
                    break;
                case 6:
                    this.setPushEnabled(data.readInt() != 0);
                    break;
                case 7:
                    this.activateNet(data.readInt() != 0);
                    break;
                case 8:
                    this.setNetMode(data.readInt());
                    break;
                case 9:
                    this.shutdown();
                    break;
                case 10:
                    this.syncRdsConf(data.readString(), data.readString(), data.readString());
                    break;
                case 11:
                    this.setAppConfig(data.readString());
                    break;
                case 12:
                    this.enableNetTypes(data.readString());
                    break;
                case 13:
                    this.updateNetConf(data.readString());
                    break;
            }
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements NetService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int send(TaskWrapper wrapper, Bundle args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(wrapper != null ? wrapper.asBinder() : null);
                    if (args != null) {
                        data.writeInt(1);
                        args.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancel(int taskId) throws RemoteException {
                Parcel data = begin();
                data.writeInt(taskId);
                call(2, data);
            }

            @Override
            public void reset() throws RemoteException {
                call(3, begin());
            }

            @Override
            public void registerNotify(NetNotify notify) throws RemoteException {
                Parcel data = begin();
                data.writeStrongBinder(notify != null ? notify.asBinder() : null);
                call(4, data);
            }

            @Override
            public void unregisterNotify(NetNotify notify) throws RemoteException {
                Parcel data = begin();
                data.writeStrongBinder(notify != null ? notify.asBinder() : null);
                call(5, data);
            }

            @Override
            public void setPushEnabled(boolean enabled) throws RemoteException {
                Parcel data = begin();
                data.writeInt(enabled ? 1 : 0);
                call(6, data);
            }

            @Override
            public void activateNet(boolean enabled) throws RemoteException {
                Parcel data = begin();
                data.writeInt(enabled ? 1 : 0);
                call(7, data);
            }

            @Override
            public void setNetMode(int mode) throws RemoteException {
                Parcel data = begin();
                data.writeInt(mode);
                call(8, data);
            }

            @Override
            public void shutdown() throws RemoteException {
                call(9, begin());
            }

            @Override
            public void syncRdsConf(String bizId, String userId, String traceId) throws RemoteException {
                Parcel data = begin();
                data.writeString(bizId);
                data.writeString(userId);
                data.writeString(traceId);
                call(10, data);
            }

            @Override
            public void setAppConfig(String config) throws RemoteException {
                Parcel data = begin();
                data.writeString(config);
                call(11, data);
            }

            @Override
            public void enableNetTypes(String value) throws RemoteException {
                Parcel data = begin();
                data.writeString(value);
                call(12, data);
            }

            @Override
            public void updateNetConf(String serverConfig) throws RemoteException {
                Parcel data = begin();
                data.writeString(serverConfig);
                call(13, data);
            }

            private Parcel begin() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    this.remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
