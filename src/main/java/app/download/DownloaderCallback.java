/*
 * Defines a Binder callback interface for download events and a client-side proxy that sends each
 * event to a remote binder. Each proxy method writes the interface token and its arguments into a
 * pooled Parcel and makes a synchronous transact with its own code from 1 to 5. It then rethrows
 * any exception reported in the reply and recycles both parcels. asInterface picks between a
 * same-process object and a new proxy.
 */
package app.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorvinia.cylavik.voicedownload.model.Download;

public interface DownloaderCallback extends IInterface {
	public abstract static class DownloaderCallbackStub extends Binder implements DownloaderCallback {

		/**
		 * A null binder yields null. queryLocalInterface returns the local object when the binder
		 * lives in this process, so calls skip parceling; otherwise a proxy wraps the remote
		 * binder.
		 */
		public static DownloaderCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = (IInterface) obj.queryLocalInterface("com.dorvinia.cylavik.voicedownload.IDownloaderCallback");
			if (((iin != null)) && (iin instanceof DownloaderCallback)) {
				return ((DownloaderCallback) iin);
			}
			return new DownloaderCallbackProxy(obj);
		}

		public static class DownloaderCallbackProxy implements
				DownloaderCallback {
			public IBinder mRemote;

			public DownloaderCallbackProxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onDownloadUpdated(Download download, int type) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.cylavik.voicedownload.IDownloaderCallback");
					// The 1 marks a non-null parcelable ahead of its payload, and download must
					// not be null because writeToParcel is called on it unconditionally.
					_data.writeInt(1);
					download.writeToParcel(_data, 0);
					_data.writeInt(type);
					// Flags 0 makes this a blocking two-way call, and the code must match the one
					// the receiving side dispatches on.
					mRemote.transact(1, _data,
							_reply, 0);
					// Rethrows on this side any exception the remote implementation wrote into the
					// reply.
					_reply.readException();
				} finally {
					// Recycling in finally returns both parcels to the pool even when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onProgress(String url, float speed, int currentSize, int size, int percentage) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.cylavik.voicedownload.IDownloaderCallback");
					// Arguments are written in parameter order, and the receiver must read them
					// back in exactly this order and with these types.
					_data.writeString(url);
					_data.writeFloat(speed);
					_data.writeInt(currentSize);
					_data.writeInt(size);
					_data.writeInt(percentage);
					mRemote.transact(2, _data, _reply,
							0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onErrorOccurred(int error) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.cylavik.voicedownload.IDownloaderCallback");
					_data.writeInt(error);
					mRemote.transact(3, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onStateChanged(int state) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.cylavik.voicedownload.IDownloaderCallback");
					_data.writeInt(state);
					mRemote.transact(4, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onListChanged() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.cylavik.voicedownload.IDownloaderCallback");
					mRemote.transact(5, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	void onStateChanged(int state) throws RemoteException;
	void onListChanged() throws RemoteException;

	/**
	 * Parameter names here differ from the proxy's, but only their order and types reach the wire.
	 */
	void onDownloadUpdated(Download download, int change) throws RemoteException;
	void onProgress(String url, float bps, int cur, int size, int percent) throws RemoteException;
	void onErrorOccurred(int errCode) throws RemoteException;
}
