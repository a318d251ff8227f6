/*
 * Defines a Binder IPC interface for task data: Stub unmarshals incoming calls in onTransact and
 * Proxy marshals outgoing ones. Codes 1 to 4 map to getProperties, getTaskData, sendData and
 * reportStatus, and both sides must use the same descriptor string and the same argument order, or
 * enforceInterface rejects the call or values are misread. asInterface hands an in-process caller
 * the Stub itself and wraps any other binder in a Proxy.
 */
package app.quasafen.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TaskWrapper extends IInterface {
    byte[] getTaskData(int taskId) throws RemoteException;

    void reportStatus(int taskId, int status, int errorCode) throws RemoteException;

    Bundle getProperties() throws RemoteException;

    int sendData(int cmd, byte[] data, int offset, int length) throws RemoteException;

    /**
     * Services extend Stub and implement the four methods; the constructor registers this object
     * under the descriptor so queryLocalInterface finds it in the same process.
     */
    public static abstract class Stub extends Binder implements TaskWrapper {
        public Stub() {
            this.attachInterface(this, "com.dorvinia.cylavik.quasafen2.QuasaFenTaskWrapper");
        }

        /**
         * A null binder yields null; a local TaskWrapper is returned directly with no parceling,
         * while a remote binder or a local one of another type gets a new Proxy.
         */
        public static TaskWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.dorvinia.cylavik.quasafen2.QuasaFenTaskWrapper");
            if (iInterface != null && iInterface instanceof TaskWrapper) {
                return (TaskWrapper) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int transactionCode, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (transactionCode) {
                // Answers with the descriptor and needs no token check.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.dorvinia.cylavik.quasafen2.QuasaFenTaskWrapper");
                    return true;
                }
                case 1: {
                    data.enforceInterface("com.dorvinia.cylavik.quasafen2.QuasaFenTaskWrapper");
                    Bundle properties = this.getProperties();
                    reply.writeNoException();
                    // A leading 1 or 0 tells Proxy.getProperties whether a Bundle follows.
                    if (properties != null) {
                        reply.writeInt(1);
                        properties.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.dorvinia.cylavik.quasafen2.QuasaFenTaskWrapper");
                    byte[] taskData = this.getTaskData(data.readInt());
                    reply.writeNoException();
                    reply.writeByteArray(taskData);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.dorvinia.cylavik.quasafen2.QuasaFenTaskWrapper");
                    // Java evaluates arguments left to right, so they are read in the order the
                    // Proxy writes them: int, array, int, int.
                    int n = this.sendData(data.readInt(), data.createByteArray(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(n);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.dorvinia.cylavik.quasafen2.QuasaFenTaskWrapper");
                    this.reportStatus(data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(transactionCode, data, reply, flags);
        }

        /**
         * Each call obtains two Parcels, writes the token and arguments, transacts synchronously
         * with flags 0, and rethrows any remote exception through readException.
         */
        public static class Proxy implements TaskWrapper {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public byte[] getTaskData(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dorvinia.cylavik.quasafen2.QuasaFenTaskWrapper");
                    data.writeInt(taskId);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // createByteArray gives null if the service returned a null array.
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportStatus(int statusCode, int progress, int remainingTime) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dorvinia.cylavik.quasafen2.QuasaFenTaskWrapper");
                    data.writeInt(statusCode);
                    data.writeInt(progress);
                    data.writeInt(remainingTime);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public Bundle getProperties() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dorvinia.cylavik.quasafen2.QuasaFenTaskWrapper");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    // The 0/1 prefix from the Stub decides between null and a Bundle read from the
                    // rest of the reply.
                    return reply.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int sendData(int type, byte[] payload, int flags, int timeout) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dorvinia.cylavik.quasafen2.QuasaFenTaskWrapper");
                    data.writeInt(type);
                    // writeByteArray stores the length first, so a null payload arrives as null on
                    // the Stub side.
                    data.writeByteArray(payload);
                    data.writeInt(flags);
                    data.writeInt(timeout);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
