package app.media.record.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import app.media.record.audio.engine.RecordEngine;
import app.util.AppContext;

/**
 * Listens for Bluetooth SCO audio changes while it exists and tells the engine whether SCO is
 * connected; stop unregisters it.
 */
public class BluetoothScoReceiver extends BroadcastReceiver {
    public final RecordEngine engine;

    public BluetoothScoReceiver(RecordEngine engine) {
        this.engine = engine;
        AppContext.context.registerReceiver(this, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR);
        if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED || state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
            engine.onBluetoothDeviceChanged(state == AudioManager.SCO_AUDIO_STATE_CONNECTED);
        }
    }

    public void stop() {
        try {
            AppContext.context.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
            // not registered any more
        }
    }
}
