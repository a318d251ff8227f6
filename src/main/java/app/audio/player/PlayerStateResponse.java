/*
 * Binder interface through which the player service reports playback events back to the app, in
 * the usual AIDL stub and proxy shape: Stub receives transactions and dispatches them to the five
 * callback methods, and PlayerStateResponseProxy writes the same calls into parcels for a remote
 * binder. Both sides must agree on the descriptor, the transaction codes and the field order of
 * each call, so a change to one method has to be made in the proxy writer and the stub reader
 * together.
 */
package app.audio.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorvinia.audio.player.bean.PlayingData;

public interface PlayerStateResponse extends IInterface{
	void onPlayStarted(String key, int state, long time, boolean flag, PlayingData playingData) throws RemoteException;

	void onTrackCompleted(String key, int state, PlayingData playingData) throws RemoteException;

	void onStatusChanged(String key, int status) throws RemoteException;

	void onSpeedChanged(String key, float speed) throws RemoteException;

	void onPlayingDataChanged(String key, PlayingData playingData, boolean flag) throws RemoteException;

	/**
	 * Subclasses implement the callbacks; an instance is a local Binder that answers incoming
	 * transactions.
	 */
	abstract class Stub extends android.os.Binder implements PlayerStateResponse {
		/**
		 * Written as the interface token on every call and checked by enforceInterface, so both
		 * processes must use the same value.
		 */
		private static final String DESCRIPTOR = "com.dorvinia.audio.player.IPlayerStateResponse";
		/**
		 * Codes start at FIRST_CALL_TRANSACTION and follow declaration order; the proxy and
		 * onTransact both use these constants, so changing one side alone misroutes calls.
		 */
		static final int TRANSACTION_onPlayStarted = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onTrackCompleted = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onStatusChanged = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_onSpeedChanged = (FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_onPlayingDataChanged = (FIRST_CALL_TRANSACTION + 4);

		/**
		 * Construct the stub and attach it to the interface.
		 */
		public Stub() {
			// attachInterface lets queryLocalInterface find this object, so asInterface returns it
			// directly within the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into a PlayerStateResponse interface,
		 * generating a proxy if needed.
		 */
		public static PlayerStateResponse asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// In the same process queryLocalInterface returns the stub itself and calls run
			// directly; otherwise a proxy is built that marshals each call.
			IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof PlayerStateResponse))) {
				return ((PlayerStateResponse) iin);
			}
			return new PlayerStateResponse.Stub.PlayerStateResponseProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// INTERFACE_TRANSACTION answers a descriptor query; unknown codes fall through to
			// Binder's default handling.
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_onPlayStarted: {
					// enforceInterface reads the token the proxy wrote first and throws
					// SecurityException when it differs from DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					int _arg1;
					_arg1 = data.readInt();
					long _arg2;
					_arg2 = data.readLong();
					boolean _arg3;
					// Booleans travel as ints: any nonzero value reads as true, matching the
					// proxy's 1 or 0.
					_arg3 = (0 != data.readInt());
					PlayingData _arg4;
					// A leading int tells whether a PlayingData follows: 0 means null with nothing
					// more written, nonzero means CREATOR reads the object from the next bytes.
					if ((0 != data.readInt())) {
						_arg4 = PlayingData.CREATOR.createFromParcel(data);
					} else {
						_arg4 = null;
					}
					this.onPlayStarted(_arg0, _arg1, _arg2, _arg3, _arg4);
					// An empty reply with no exception lets the proxy's readException return
					// normally.
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onTrackCompleted: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					int _arg1;
					_arg1 = data.readInt();
					PlayingData _arg2;
					if ((0 != data.readInt())) {
						_arg2 = PlayingData.CREATOR.createFromParcel(data);
					} else {
						_arg2 = null;
					}
					this.onTrackCompleted(_arg0, _arg1, _arg2);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onStatusChanged: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					int _arg1;
					_arg1 = data.readInt();
					this.onStatusChanged(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onSpeedChanged: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					float _arg1;
					_arg1 = data.readFloat();
					this.onSpeedChanged(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onPlayingDataChanged: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					PlayingData _arg1;
					if ((0 != data.readInt())) {
						_arg1 = PlayingData.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					boolean _arg2;
					// Here the flag comes after the PlayingData block, the reverse of
					// onPlayStarted, matching the proxy's write order.
					_arg2 = (0 != data.readInt());
					this.onPlayingDataChanged(_arg0, _arg1, _arg2);
					reply.writeNoException();
					return true;
				}
			}
			// Codes not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		public static class PlayerStateResponseProxy implements PlayerStateResponse {
			public IBinder mRemote;

			public PlayerStateResponseProxy(IBinder remote) {
				this.mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.mRemote;
			}

			@Override
			public void onPlayStarted(String key, int state, long time, boolean flag, PlayingData playingData) throws RemoteException {
				// Parcels come from a pool and are recycled in finally, so they are returned even
				// when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					// The token must be written first because the stub's enforceInterface reads it
					// before any argument.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(key);
					_data.writeInt(state);
					_data.writeLong(time);
					_data.writeInt(((flag) ? (1) : (0)));
					if ((playingData != null)) {
						_data.writeInt(1);
						playingData.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Flags 0 makes a two-way call: transact waits for the reply, and
					// readException rethrows any exception the stub side wrote into it.
					mRemote.transact(Stub.TRANSACTION_onPlayStarted, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onTrackCompleted(String key, int state, PlayingData playingData) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(key);
					_data.writeInt(state);
					// Same null marker as onPlayStarted: 1 followed by the object, or 0 alone.
					if ((playingData != null)) {
						_data.writeInt(1);
						playingData.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onTrackCompleted, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onStatusChanged(String key, int status) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(key);
					_data.writeInt(status);
					mRemote.transact(Stub.TRANSACTION_onStatusChanged, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onSpeedChanged(String key, float speed) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(key);
					// Written with writeFloat to match the stub's readFloat; the types must match
					// for the bytes to decode.
					_data.writeFloat(speed);
					mRemote.transact(Stub.TRANSACTION_onSpeedChanged, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onPlayingDataChanged(String key, PlayingData playingData, boolean flag) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(key);
					if ((playingData != null)) {
						_data.writeInt(1);
						playingData.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Written after the PlayingData block, in the order the stub reads it.
					_data.writeInt(((flag) ? (1) : (0)));
					mRemote.transact(Stub.TRANSACTION_onPlayingDataChanged, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
