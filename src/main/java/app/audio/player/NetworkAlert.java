/*
 * Binder interface for a network-alert service with two calls: alertNetwork as transaction 1, and
 * isNetworkAvailable as transaction 2, which returns a boolean. asInterface returns the local
 * object when the binder lives in this process and otherwise wraps it in NetworkAlertProxy, which
 * writes the descriptor token, transacts and reads the reply. NetworkAlertStub.onTransact is the
 * receiving side: it checks the same token and dispatches to the subclass's methods.
 */
package app.audio.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NetworkAlert extends IInterface {
	abstract class NetworkAlertStub extends Binder implements NetworkAlert {
		public static NetworkAlert asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iface = obj.queryLocalInterface("com.dorvinia.audio.player.INetworkAlert");
			// A local object that implements NetworkAlert is used directly, with no parceling; any
			// other binder gets a proxy.
			if (iface != null && iface instanceof NetworkAlert) {
				return (NetworkAlert) iface;
			}
			
			return new NetworkAlertProxy(obj);
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case 1:
				data.enforceInterface("com.dorvinia.audio.player.INetworkAlert");
				alertNetwork();
				reply.writeNoException();
				return true;
			case 2:
				data.enforceInterface("com.dorvinia.audio.player.INetworkAlert");
				boolean available = isNetworkAvailable();
				reply.writeNoException();
				// The boolean travels as an int of 1 or 0, and the proxy reads any non-zero value
				// as true.
				reply.writeInt(available ? 1 : 0);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}


		public static class NetworkAlertProxy implements NetworkAlert {
			public IBinder remote;
			public NetworkAlertProxy(IBinder obj) {
				remote = obj;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void alertNetwork() throws RemoteException {
				Parcel req = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					req.writeInterfaceToken("com.dorvinia.audio.player.INetworkAlert");
					remote.transact(1, req, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					req.recycle();
				}
			}

			@Override
			public boolean isNetworkAvailable() throws RemoteException {
				Parcel req = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					req.writeInterfaceToken("com.dorvinia.audio.player.INetworkAlert");
					remote.transact(2, req, reply, 0);
					reply.readException();
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					req.recycle();
				}
			}
			
		}
	}

	void alertNetwork() throws RemoteException;
	
	boolean isNetworkAvailable() throws RemoteException;
	
}
