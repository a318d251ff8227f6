package app.audio.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorvinia.audio.player.bean.PlayingData;

import java.util.List;

/**
 * Binder interface of the player service: AudioPlayer calls it through PlayerServiceDispatcher,
 * and StreamingMediaPlayer implements it inside MediaPlayerService. Written in the same form as
 * PlayerStateResponse; transaction codes follow the method order.
 */
public interface RequestMessage extends IInterface {
	void registerPlayerStateResponse(PlayerStateResponse response) throws RemoteException;

	void playTrack(String url, String tag, int position, int duration, boolean autoPlay, PlayingData data) throws RemoteException;

	void playOrPause() throws RemoteException;

	void stop(boolean canResumePlay) throws RemoteException;

	void seekTo(int msec) throws RemoteException;

	void setVolume(float volume) throws RemoteException;

	void setSpeed(float speed) throws RemoteException;

	int getCurrentPosition() throws RemoteException;

	String getTag() throws RemoteException;

	void setEnable(boolean enable) throws RemoteException;

	void updateConfig(String config) throws RemoteException;

	void setUserId(long userId) throws RemoteException;

	void clearCacheFiles() throws RemoteException;

	void setKeepAliveEnabled(boolean enable) throws RemoteException;

	void setAudioFocusEnabled(boolean enable) throws RemoteException;

	void setMediaButtonReceiver(String name) throws RemoteException;

	void setPlayerObserver(NetworkAlert observer) throws RemoteException;

	void saveHosts(String host, List<String> hosts) throws RemoteException;

	void saveSpareHosts(String host, List<String> hosts) throws RemoteException;

	void updateCoverPath(long programId, String coverPath) throws RemoteException;

	void updatePlayingData(PlayingData data) throws RemoteException;

	abstract class PlayerStub extends Binder implements RequestMessage {
		private static final String DESCRIPTOR = "com.dorvinia.audio.player.IPlayerService";

		public PlayerStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static RequestMessage asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof RequestMessage) {
				return (RequestMessage) iin;
			}
			return new PlayerProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			switch (code - FIRST_CALL_TRANSACTION) {
				case 0: {
					data.enforceInterface(DESCRIPTOR);
					PlayerStateResponse _arg0 = PlayerStateResponse.Stub.asInterface(data.readStrongBinder());
					this.registerPlayerStateResponse(_arg0);
					reply.writeNoException();
					return true;
				}
				case 1: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					String _arg1 = data.readString();
					int _arg2 = data.readInt();
					int _arg3 = data.readInt();
					boolean _arg4 = 0 != data.readInt();
					PlayingData _arg5 = 0 != data.readInt() ? PlayingData.CREATOR.createFromParcel(data) : null;
					this.playTrack(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
					reply.writeNoException();
					return true;
				}
				case 2: {
					data.enforceInterface(DESCRIPTOR);
					this.playOrPause();
					reply.writeNoException();
					return true;
				}
				case 3: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = 0 != data.readInt();
					this.stop(_arg0);
					reply.writeNoException();
					return true;
				}
				case 4: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					this.seekTo(_arg0);
					reply.writeNoException();
					return true;
				}
				case 5: {
					data.enforceInterface(DESCRIPTOR);
					float _arg0 = data.readFloat();
					this.setVolume(_arg0);
					reply.writeNoException();
					return true;
				}
				case 6: {
					data.enforceInterface(DESCRIPTOR);
					float _arg0 = data.readFloat();
					this.setSpeed(_arg0);
					reply.writeNoException();
					return true;
				}
				case 7: {
					data.enforceInterface(DESCRIPTOR);
					int result = this.getCurrentPosition();
					reply.writeNoException();
					reply.writeInt(result);
					return true;
				}
				case 8: {
					data.enforceInterface(DESCRIPTOR);
					String result = this.getTag();
					reply.writeNoException();
					reply.writeString(result);
					return true;
				}
				case 9: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = 0 != data.readInt();
					this.setEnable(_arg0);
					reply.writeNoException();
					return true;
				}
				case 10: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					this.updateConfig(_arg0);
					reply.writeNoException();
					return true;
				}
				case 11: {
					data.enforceInterface(DESCRIPTOR);
					long _arg0 = data.readLong();
					this.setUserId(_arg0);
					reply.writeNoException();
					return true;
				}
				case 12: {
					data.enforceInterface(DESCRIPTOR);
					this.clearCacheFiles();
					reply.writeNoException();
					return true;
				}
				case 13: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = 0 != data.readInt();
					this.setKeepAliveEnabled(_arg0);
					reply.writeNoException();
					return true;
				}
				case 14: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = 0 != data.readInt();
					this.setAudioFocusEnabled(_arg0);
					reply.writeNoException();
					return true;
				}
				case 15: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					this.setMediaButtonReceiver(_arg0);
					reply.writeNoException();
					return true;
				}
				case 16: {
					data.enforceInterface(DESCRIPTOR);
					NetworkAlert _arg0 = NetworkAlert.NetworkAlertStub.asInterface(data.readStrongBinder());
					this.setPlayerObserver(_arg0);
					reply.writeNoException();
					return true;
				}
				case 17: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					List<String> _arg1 = data.createStringArrayList();
					this.saveHosts(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case 18: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					List<String> _arg1 = data.createStringArrayList();
					this.saveSpareHosts(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case 19: {
					data.enforceInterface(DESCRIPTOR);
					long _arg0 = data.readLong();
					String _arg1 = data.readString();
					this.updateCoverPath(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case 20: {
					data.enforceInterface(DESCRIPTOR);
					PlayingData _arg0 = 0 != data.readInt() ? PlayingData.CREATOR.createFromParcel(data) : null;
					this.updatePlayingData(_arg0);
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		public static class PlayerProxy implements RequestMessage {
			public IBinder mRemote;

			public PlayerProxy(IBinder remote) {
				this.mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.mRemote;
			}

			@Override
			public void registerPlayerStateResponse(PlayerStateResponse response) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(response != null ? response.asBinder() : null);
					mRemote.transact(FIRST_CALL_TRANSACTION + 0, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void playTrack(String url, String tag, int position, int duration, boolean autoPlay, PlayingData data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(url);
					_data.writeString(tag);
					_data.writeInt(position);
					_data.writeInt(duration);
					_data.writeInt(autoPlay ? 1 : 0);
					if (data != null) {
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(FIRST_CALL_TRANSACTION + 1, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void playOrPause() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(FIRST_CALL_TRANSACTION + 2, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void stop(boolean canResumePlay) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(canResumePlay ? 1 : 0);
					mRemote.transact(FIRST_CALL_TRANSACTION + 3, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void seekTo(int msec) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(msec);
					mRemote.transact(FIRST_CALL_TRANSACTION + 4, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setVolume(float volume) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeFloat(volume);
					mRemote.transact(FIRST_CALL_TRANSACTION + 5, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setSpeed(float speed) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeFloat(speed);
					mRemote.transact(FIRST_CALL_TRANSACTION + 6, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int getCurrentPosition() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(FIRST_CALL_TRANSACTION + 7, _data, _reply, 0);
					_reply.readException();
					return _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public String getTag() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(FIRST_CALL_TRANSACTION + 8, _data, _reply, 0);
					_reply.readException();
					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setEnable(boolean enable) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(enable ? 1 : 0);
					mRemote.transact(FIRST_CALL_TRANSACTION + 9, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void updateConfig(String config) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(config);
					mRemote.transact(FIRST_CALL_TRANSACTION + 10, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setUserId(long userId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(userId);
					mRemote.transact(FIRST_CALL_TRANSACTION + 11, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void clearCacheFiles() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(FIRST_CALL_TRANSACTION + 12, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setKeepAliveEnabled(boolean enable) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(enable ? 1 : 0);
					mRemote.transact(FIRST_CALL_TRANSACTION + 13, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setAudioFocusEnabled(boolean enable) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(enable ? 1 : 0);
					mRemote.transact(FIRST_CALL_TRANSACTION + 14, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setMediaButtonReceiver(String name) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(name);
					mRemote.transact(FIRST_CALL_TRANSACTION + 15, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setPlayerObserver(NetworkAlert observer) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(observer != null ? observer.asBinder() : null);
					mRemote.transact(FIRST_CALL_TRANSACTION + 16, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void saveHosts(String host, List<String> hosts) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(host);
					_data.writeStringList(hosts);
					mRemote.transact(FIRST_CALL_TRANSACTION + 17, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void saveSpareHosts(String host, List<String> hosts) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(host);
					_data.writeStringList(hosts);
					mRemote.transact(FIRST_CALL_TRANSACTION + 18, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void updateCoverPath(long programId, String coverPath) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(programId);
					_data.writeString(coverPath);
					mRemote.transact(FIRST_CALL_TRANSACTION + 19, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void updatePlayingData(PlayingData data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (data != null) {
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(FIRST_CALL_TRANSACTION + 20, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

		}
	}
}
