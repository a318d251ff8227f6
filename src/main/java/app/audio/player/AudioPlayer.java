/*
 * Sends playback and configuration commands to a bound media player service: each command goes
 * straight over the remote interface held by dispatcher when connected, or is stored in
 * pendingCalls under its method name while not. On connect the state listener is registered, a
 * dispatcher is made and the stored calls are replayed in map order before connection listeners
 * are told. On disconnect or remote failure, restoreState drops the dispatcher, re-queues the
 * settings and track kept in playerState.extras and rebinds once start-up binding has run.
 */
package app.audio.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.audio.player.bean.PlayingData;

import app.log.Logger;
import app.util.AppContext;
import app.util.MainHandler;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements PlaybackObserver so it can be the dispatcher's owner, which onRemoteError casts back
 * to AudioPlayer to call restoreState. Command methods share one shape: when connected, call the
 * service and pass a RemoteException to onRemoteError; otherwise store the arguments in
 * pendingCalls.
 */
public class AudioPlayer implements PlaybackObserver {
	/**
	 * small dispatcher for player service
	 */
	public PlayerServiceDispatcher dispatcher;
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built object to
	 * other threads.
	 */
	public static volatile AudioPlayer instance;
	/**
	 * whether the service binding has been started
	 */
	public boolean initialized;
	/**
	 * player state reported by the service, also used to restore it after a disconnect
	 */
	public PlayerStateDispatcher playerState = new PlayerStateDispatcher();
	/**
	 * listeners notified when the service connects or disconnects
	 */
	public List<ConnectionListener> pendingCallbacks = Collections.synchronizedList(new ArrayList<ConnectionListener>());
	/**
	 * calls made before the service was connected, replayed on connect
	 */
	public final LinkedHashMap<String, Object> pendingCalls = new LinkedHashMap<String, Object>();
	/**
	 * LIFE-Cycle for service connector
	 */
	public ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, final IBinder service) {
			Logger.info("LZAudioPlayer Connected to mediaplayer service");
			final RequestMessage realService = RequestMessage.PlayerStub.asInterface(service);

			try {
				// The state listener is registered first; if this throws RemoteException the catch
				// below restores state and returns before pendingCalls is cleared, so queued calls
				// wait for the next connection.
				realService.registerPlayerStateResponse(AudioPlayer.this.playerState);
				// Setting dispatcher here switches every command from queuing to direct calls, so
				// the replay below reaches the service instead of re-queuing.
				AudioPlayer.this.dispatcher = new PlayerServiceDispatcher(realService, AudioPlayer.this);

				// Entries come back in the order each key was first put, and are cast back by key;
				// multi-argument calls are Lists in parameter order, e.g. playTrack's [url, tag,
				// position, duration, autoplay, data].
				for (final Map.Entry<String, Object> entry : AudioPlayer.this.pendingCalls.entrySet()) {
					if (entry.getKey().equals("playTrack")) {
						final List<Object> argument = (List<Object>) entry.getValue();
						AudioPlayer.this.playTrack((String) argument.get(0), (String) argument.get(1), (Integer) argument.get(2), (Integer) argument.get(3), (Boolean) argument.get(4),
								(PlayingData) argument.get(5));
					} else if (entry.getKey().equals("playOrPause")) {
						// A stored playOrPause means an odd number of toggles was requested while
						// disconnected, so exactly one toggle is sent.
						AudioPlayer.this.playOrPause();
					} else if (entry.getKey().equals("enable")) {
						AudioPlayer.this.enable((Boolean) entry.getValue());
					} else if (entry.getKey().equals("seekTo")) {
						AudioPlayer.this.seekTo((Integer) entry.getValue());
					} else if (entry.getKey().equals("setVolume")) {
						AudioPlayer.this.setVolume((Float) entry.getValue());
					} else if (entry.getKey().equals("stop")) {
						AudioPlayer.this.stop((Boolean) entry.getValue());
					} else if (entry.getKey().equals("clearPlayerCache")) {
						AudioPlayer.this.clearPlayerCache();
					} else if (entry.getKey().equals("setSpeed")) {
						AudioPlayer.this.setSpeed((Float) entry.getValue());
					} else if ("setNetworkAlert".equals(entry.getKey())) {
						AudioPlayer.this.setNetworkAlert((NetworkAlert) entry.getValue());
					} else if ("pushPlayingData".equals(entry.getKey())) {
						AudioPlayer.this.pushPlayingData((PlayingData) entry.getValue());
					} else if ("setMediaButtonReceiverClassName".equals(entry.getKey())) {
						AudioPlayer.this.setMediaButtonReceiverClassName((String) entry.getValue());
					} else if ("setRadioCover".equals(entry.getKey())) {
						final List<Object> argument = (List<Object>) entry.getValue();
						AudioPlayer.this.setRadioCover((Long) argument.get(0), (String) argument.get(1));
					} else if ("setBuffSoundEnable".equals(entry.getKey())) {
						AudioPlayer.this.setBuffSoundEnable((Boolean) entry.getValue());
					} else if ("setAppConfig".equals(entry.getKey())) {
						AudioPlayer.this.setAppConfig((String) entry.getValue());
					} else if ("syncUserId".equals(entry.getKey())) {
						AudioPlayer.this.syncUserId((Long) entry.getValue());
					} else if ("savePValidCdnHost".equals(entry.getKey())) {
						final List<Object> argument = (List<Object>) entry.getValue();
						AudioPlayer.this.savePValidCdnHost((String) argument.get(0), (List<String>) argument.get(1));
					} else if ("saveValidCdnHost".equals(entry.getKey())) {
						final List<Object> argument = (List<Object>) entry.getValue();
						AudioPlayer.this.saveValidCdnHost((String) argument.get(0), (List<String>) argument.get(1));
					} else if ("setAudioFocusPauseEnable".equals(entry.getKey())) {
						AudioPlayer.this.setAudioFocusPauseEnable((Boolean) entry.getValue());
					}
				}
			} catch (RemoteException e) {
				Logger.error(e);
				// Only registerPlayerStateResponse throws RemoteException directly in this block,
				// since each replayed method catches its own; returning here skips clearing the
				// queue and notifying listeners.
				AudioPlayer.this.restoreState();
				return;
			} catch (Exception ex) {
				// Other failures, such as a value that does not cast to the expected type, are
				// only logged, and the queue is still cleared and listeners still told.
				Logger.error(ex);
			}

			AudioPlayer.this.pendingCalls.clear();
			for (final ConnectionListener callback : AudioPlayer.this.pendingCallbacks) {
				callback.onConnected();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.info("LZAudioPlayer Disconnected to mediaplayer service");
			// restoreState nulls the dispatcher before listeners run, so commands issued from
			// onDisconnected are queued.
			AudioPlayer.this.restoreState();

			for (final ConnectionListener callback : AudioPlayer.this.pendingCallbacks) {
				callback.onDisconnected();
			}
		}

	};

	public AudioPlayer() {
		// Binding is posted through MainHandler rather than done here, so getInstance returns
		// before any bind starts and commands issued meanwhile queue.
		MainHandler.mainHandler.post(new AudioPlayerInitializer(this));
	}

	public final synchronized void bindPlayerService() {
		try {
			// Android names an app's secondary processes with a ':' suffix, so only a process
			// without one binds; the others return without touching the service.
			if (AppContext.getProcessName().contains(":")) {
				Logger.info("********不能在非主进程调用LZAudioPlayer的实例方法********");
				return;
			}
			Context context = AppContext.context;
			// Binds through the application context so the connection does not depend on a
			// shorter-lived caller context; BIND_AUTO_CREATE starts the service if it is not
			// running.
			context.getApplicationContext().bindService(new Intent(context, MediaPlayerService.class), this.serviceConnection,
					Context.BIND_AUTO_CREATE);
			Logger.info("doBindService");
		} catch (Exception ex) {
			// A failed bind is only logged; dispatcher stays null and commands keep queuing.
			Logger.errorWithMessage(ex, "LZAudioPlayer bind fail!");
		}
	}

	public void clearPlayerCache() {
		// The field is read once into a local so the null check and the call use the same
		// reference even if restoreState clears the field meanwhile.
		PlayerServiceDispatcher dispatcher = this.dispatcher;
		if (dispatcher != null) {
			try {
				dispatcher.service.clearCacheFiles();
			} catch (RemoteException e) {
				dispatcher.onRemoteError(e);
			}
		} else {
			// No arguments, so a null value marks the call; repeating it before connecting still
			// replays it once.
			this.pendingCalls.put("clearPlayerCache", null);
		}
	}

	public void enable(boolean enable) {
		PlayerServiceDispatcher dispatcher = this.dispatcher;
		if (dispatcher != null) {
			try {
				dispatcher.service.setEnable(enable);
			} catch (RemoteException e) {
				dispatcher.onRemoteError(e);
			}
		} else {
			// enable is not recorded in playerState.extras, so restoreState does not re-queue it
			// after a disconnect.
			this.pendingCalls.put("enable", enable);
		}
	}

	/**
	 * With dispatcher null, every setter called below lands in pendingCalls, so the recorded
	 * values are replayed in this order on the next connect.
	 */
	public void restoreState() {
		// Must come first; otherwise the setters below would call the lost service instead of
		// queuing.
		this.dispatcher = null;

		Object temp = this.playerState.extras.get("mediaButton");
		final String buttonReceiverName = temp == null ? null : (String) temp;
		// A missing or empty receiver name is not re-queued.
		if (!StringUtils.isEmptyString(buttonReceiverName)) {
			this.setMediaButtonReceiverClassName(buttonReceiverName);
		}
		temp = this.playerState.extras.get("networkAlert");
		final NetworkAlert networkAlert = temp == null ? null : (NetworkAlert) temp;
		if (networkAlert != null) {
			this.setNetworkAlert(networkAlert);
		}
		temp = this.playerState.extras.get("speed");
		final Float speed = temp == null ? null : (Float) temp;
		if (speed != null) {
			this.setSpeed(speed);
		}
		temp = this.playerState.extras.get("volume");
		Float volume = temp == null ? null : (Float) temp;
		if (volume != null) {
			this.setVolume(volume);
		}
		temp = this.playerState.extras.get("buffSoundEnable");
		Boolean buffsoundEnable = temp == null ? null : (Boolean) temp;
		if (buffsoundEnable != null) {
			this.setBuffSoundEnable(buffsoundEnable);
		}
		temp = this.playerState.extras.get("audioFocusPauseEnable");
		Boolean audioFocusPauseEnable = temp == null ? null : (Boolean) temp;
		if (audioFocusPauseEnable != null) {
			this.setAudioFocusPauseEnable(audioFocusPauseEnable);
		}
		temp = this.playerState.extras.get("url");
		String urlTemp = temp == null ? null : (String) temp;
		// A track is re-queued only when a non-empty url was recorded; a missing tag, duration or
		// position becomes null, 0 or 0.
		if (!StringUtils.isEmptyString(urlTemp)) {
			temp = this.playerState.extras.get("tag");
			String tagTemp = temp == null ? null : (String) temp;

			temp = this.playerState.extras.get("duration");
			int duration = temp == null ? 0 : (Integer) temp;

			temp = this.playerState.extras.get("position");
			int position = temp == null ? 0 : (Integer) temp;

			temp = this.playerState.extras.get("state");
			// Autoplay only when the recorded state is 5; a missing state defaults to 1, giving
			// false. E.g. state 5 with position 3000 re-queues playTrack(url, tag, 3000, duration,
			// true, data).
			boolean autoplay = (temp == null ? 1 : (Integer) temp) == 5 ? true : false;

			temp = this.playerState.extras.get("data");
			PlayingData data = temp == null ? null : (PlayingData) temp;
			this.playTrack(urlTemp, tagTemp, position, duration, autoplay, data);
		}

		// initialized is false until AudioPlayerInitializer has run, so a restore before then
		// leaves the first bind to it.
		if (this.initialized) {
			this.bindPlayerService();
		}
	}

	/**
	 * toggle between play and pause
	 */
	public void playOrPause() {
		PlayerServiceDispatcher dispatcher = this.dispatcher;
		if (dispatcher != null) {
			try {
				dispatcher.service.playOrPause();
			} catch (RemoteException e) {
				dispatcher.onRemoteError(e);
			}
		} else {
			// Toggles while disconnected cancel in pairs: the first stores the key, the second
			// removes it, so two requests replay nothing and three replay one.
			if (this.pendingCalls.containsKey("playOrPause")) {
				this.pendingCalls.remove("playOrPause");
			} else {
				this.pendingCalls.put("playOrPause", null);
			}
		}
	}

	/**
	 * play voice file
	 */
	public void playTrack(String url, String tag, int position, int duration, boolean autoplay, PlayingData data) {
		Logger.infoFormat("LZAudioPlayer playTrack url = %s, autoPlay = %s  tag = %s", new Object[] { url, autoplay, tag });
		// A null tag becomes an empty string for the service call, the queued copy and the
		// recorded copy alike.
		String tags = tag;
		if (tags == null)
			tags = "";
		PlayerServiceDispatcher dispatcher = this.dispatcher;
		if (dispatcher != null) {
			try {
				dispatcher.service.playTrack(url, tags, position, duration, autoplay, data);
			} catch (RemoteException e) {
				dispatcher.onRemoteError(e);
			}
			// Recorded after the call whether or not it threw, so restoreState can re-queue this
			// track; autoplay is not recorded here.
			this.playerState.extras.put("url", url);
			this.playerState.extras.put("tag", tags);
			this.playerState.extras.put("duration", duration);
			this.playerState.extras.put("position", position);
		} else {
			List<Object> argument = new ArrayList<Object>();
			argument.add(url);
			argument.add(tags);
			argument.add(position);
			argument.add(duration);
			argument.add(autoplay);
			argument.add(data);
			// Removing first moves the entry to the end of the LinkedHashMap; put alone would keep
			// its old place. E.g. queue setSpeed, playTrack A, setVolume, playTrack B and the
			// replay runs setSpeed, setVolume, then playTrack B.
			this.pendingCalls.remove("playTrack");
			this.pendingCalls.put("playTrack", argument);
		}
	}

	public void pushPlayingData(PlayingData data) {
		PlayerServiceDispatcher dispatcher = this.dispatcher;
		if (dispatcher != null) {
			try {
				dispatcher.service.updatePlayingData(data);
			} catch (RemoteException e) {
				dispatcher.onRemoteError(e);
			}
		} else {
			this.pendingCalls.put("pushPlayingData", data);
		}
	}

	/**
	 * toggle playback unless the state is 5; in state 7 seek back to the start first
	 */
	public void resetPlayback() {
		// State 7 sends toggle, seekTo(0), toggle; every state other than 5 and 7 sends a single
		// toggle.
		int state = playerState.state;
		if (state == 5) {
			return;
		}
		if (state == 7) {
			this.playOrPause();
			this.seekTo(0);
		}
		this.playOrPause();
	}

	public void savePValidCdnHost(String host, List<String> content) {
		PlayerServiceDispatcher dispatcher = this.dispatcher;
		if (dispatcher != null) {
			try {
				dispatcher.service.saveSpareHosts(host, content);
			} catch (RemoteException e) {
				dispatcher.onRemoteError(e);
			}
		} else {
			// Queued as [host, content], the order the replay casts back from the list.
			List<Object> argument = new ArrayList<Object>();
			argument.add(host);
			argument.add(content);
			this.pendingCalls.put("savePValidCdnHost", argument);
		}
	}

	public void saveValidCdnHost(String host, List<String> content) {
		PlayerServiceDispatcher dispatcher = this.dispatcher;
		if (dispatcher != null) {
			try {
				dispatcher.service.saveHosts(host, content);
			} catch (RemoteException e) {
				dispatcher.onRemoteError(e);
			}
		} else {
			List<Object> argument = new ArrayList<Object>();
			argument.add(host);
			argument.add(content);
			this.pendingCalls.put("saveValidCdnHost", argument);
		}
	}

	/**
	 * seek
	 */
	public void seekTo(int time) {
		PlayerServiceDispatcher dispatcher = this.dispatcher;
		if (dispatcher != null) {
			try {
				dispatcher.service.seekTo(time);
			} catch (RemoteException e) {
				dispatcher.onRemoteError(e);
			}
		} else {
			// Only the last seek requested while disconnected survives, since the key is
			// overwritten.
			this.pendingCalls.put("seekTo", time);
		}
	}

	public void setAppConfig(String config) {
		if (this.dispatcher != null) {
			Logger.info("LZAudioPlayer setAppConfig dispatcher run");
			PlayerServiceDispatcher dispatcher = this.dispatcher;
			try {
				dispatcher.service.updateConfig(config);
			} catch (RemoteException e) {
				dispatcher.onRemoteError(e);
			}
		} else {
			Logger.info("LZAudioPlayer setAppConfig dispatcher=null, add delay");
			this.pendingCalls.put("setAppConfig", config);
		}
	}

	public void setAudioFocusPauseEnable(boolean enable) {
		PlayerServiceDispatcher dispatcher = this.dispatcher;
		if (dispatcher != null) {
			try {
				dispatcher.service.setAudioFocusEnabled(enable);
			} catch (RemoteException e) {
				dispatcher.onRemoteError(e);
			}
			// Recorded only on the connected path, after the call, so restoreState re-queues the
			// last value that was sent; a value still queued stays in pendingCalls instead.
			this.playerState.extras.put("audioFocusPauseEnable", enable);
		} else {
			this.pendingCalls.put("setAudioFocusPauseEnable", enable);
		}
	}

	public void setBuffSoundEnable(boolean enable) {
		PlayerServiceDispatcher dispatcher = this.dispatcher;
		if (dispatcher != null) {
			try {
				dispatcher.service.setKeepAliveEnabled(enable);
			} catch (RemoteException e) {
				dispatcher.onRemoteError(e);
			}
			this.playerState.extras.put("buffSoundEnable", enable);
		} else {
			this.pendingCalls.put("setBuffSoundEnable", enable);
		}
	}

	/**
	 * set MediaButtonReceiver
	 */
	public void setMediaButtonReceiverClassName(String receiverClassName) {
		PlayerServiceDispatcher dispatcher = this.dispatcher;
		if (dispatcher != null) {
			try {
				dispatcher.service.setMediaButtonReceiver(receiverClassName);
			} catch (RemoteException e) {
				dispatcher.onRemoteError(e);
			}
			this.playerState.extras.put("mediaButton", receiverClassName);
		} else {
			this.pendingCalls.put("setMediaButtonReceiverClassName", receiverClassName);
		}
	}

	/**
	 * set the network alert handed to the service
	 */
	public void setNetworkAlert(NetworkAlert alert) {
		PlayerServiceDispatcher dispatcher = this.dispatcher;
		if (dispatcher != null) {
			try {
				dispatcher.service.setPlayerObserver(alert);
			} catch (RemoteException e) {
				dispatcher.onRemoteError(e);
			}
			this.playerState.extras.put("networkAlert", alert);
		} else {
			this.pendingCalls.put("setNetworkAlert", alert);
		}
	}

	/**
	 * set the cover of a radio
	 */
	public void setRadioCover(long radioId, String radioCover) {
		PlayerServiceDispatcher dispatcher = this.dispatcher;
		if (dispatcher != null) {
			try {
				dispatcher.service.updateCoverPath(radioId, radioCover);
			} catch (RemoteException e) {
				dispatcher.onRemoteError(e);
			}
		} else {
			// Stored as [radioId, radioCover]; the id is boxed to Long, matching the replay's
			// cast.
			List<Object> argument = new ArrayList<Object>(2);
			argument.add(radioId);
			argument.add(radioCover);
			this.pendingCalls.put("setRadioCover", argument);
		}
	}

	/**
	 * set voice speed
	 */
	public void setSpeed(float speed) {
		PlayerServiceDispatcher dispatcher = this.dispatcher;
		if (dispatcher != null) {
			try {
				dispatcher.service.setSpeed(speed);
			} catch (RemoteException e) {
				dispatcher.onRemoteError(e);
			}
			this.playerState.extras.put("speed", speed);
		} else {
			this.pendingCalls.put("setSpeed", speed);
		}
	}

	/**
	 * set voice gain
	 */
	public void setVolume(float volume) {
		PlayerServiceDispatcher dispatcher = this.dispatcher;
		if (dispatcher != null) {
			try {
				dispatcher.service.setVolume(volume);
			} catch (RemoteException e) {
				dispatcher.onRemoteError(e);
			}
			this.playerState.extras.put("volume", volume);
		} else {
			this.pendingCalls.put("setVolume", volume);
		}
	}

	/**
	 * stop voice play
	 */
	public void stop(boolean clearState) {
		// The outer catch also logs any non-remote exception, so stop never throws to its caller.
		try {
			if (this.dispatcher != null) {
				PlayerServiceDispatcher dispatcher = this.dispatcher;
				try {
					dispatcher.service.stop(clearState);
				} catch (RemoteException e) {
					dispatcher.onRemoteError(e);
				}
			} else {
				this.pendingCalls.put("stop", clearState);
			}
		} catch (Exception ex) {
			Logger.error(ex);
		}
	}

	public void syncUserId(long userId) {
		Logger.info("LZAudioPlayer call syncUserId! > " + String.valueOf(userId));
		if (this.dispatcher != null) {
			Logger.info("LZAudioPlayer syncUserId dispatcher run");
			PlayerServiceDispatcher dispatcher = this.dispatcher;
			try {
				dispatcher.service.setUserId(userId);
			} catch (RemoteException e) {
				dispatcher.onRemoteError(e);
			}
		} else {
			Logger.info("LZAudioPlayer syncUserId dispatcher=null, add delay");
			this.pendingCalls.put("syncUserId", userId);
		}
	}

	/**
	 * create or return instance
	 *
	 * @return AudioPlayer instance
	 */
	public static AudioPlayer getInstance() {
		// The unsynchronized check skips locking once the instance exists; the second check inside
		// the lock stops two threads that both saw null from building two players.
		if (instance == null) {
			synchronized (AudioPlayer.class) {
				if (instance == null) {
					instance = new AudioPlayer();
				}
			}
		}
		return instance;
	}

	/**
	 * onConnected runs after queued calls have been replayed, and onDisconnected after
	 * restoreState has re-queued recorded state.
	 */
	public interface ConnectionListener {
		void onDisconnected();

		void onConnected();
	}

	public interface PlaybackListener {
		/**
		 * 帧更新通知
		 * @param trackTag player tag id
		 * @param position current playing position
		 */
		void onPositionChanged(String trackTag, int position);

		/**
		 *播放失败
		 * @param trackTag player tag id
		 * @param status error code
		 * @param errorMsg error message
		 */
		void onTrackFailed(String trackTag, int status, String errorMsg);

		/**
		 *播放开始
		 * @param trackTag player tag id
		 * @param duration track duration
		 * @param playingData other info
		 */
		void onTrackStarted(String trackTag, int duration, PlayingData playingData);

		/**
		 *播放速度变化
		 * @param trackTag player tag id
		 * @param speed current player speed
		 */
		void onRateChanged(String trackTag, float speed);
	}

	public interface TrackUpdateListener extends PlaybackListener {
		void onTrackUpdated(String trackTag, PlayingData data);
	}
}
