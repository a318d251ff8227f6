/*
 * Switches voice-message playback between loudspeaker and earpiece according to the proximity
 * sensor. The shared INSTANCE looks up the proximity sensor when it is built. Each sensor event
 * first checks for wired headphones. While AudioPlayerStateListener reports playback, audio moves
 * to the earpiece with the screen off when something is near, and back to the speaker otherwise.
 * resetAudioState undoes both changes and also runs whenever nothing is playing.
 */
package com.dorvinia.cylavik.kit.base.voice

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.PowerManager
import app.util.AppContext
import app.chat.audio.AudioPlayerStateListener
import app.log.Logger
import app.audio.player.AudioPlayer

class SensorChangedManager private constructor() : SensorEventListener {
    private val tag = "SensorChangedManager"

    /**
     * Fetched on first use with as?, so each service may be null and every caller goes through ?.
     */
    private val audioManager by lazy {
        AppContext.context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    val sensorManager by lazy {
        AppContext.context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    }

    private val wakeLock by lazy {
        val powerManager =
            AppContext.context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        powerManager?.newWakeLock(
            PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
            tag
        )
    }

    var proximitySensor: Sensor? = null

    companion object {
        val INSTANCE = SensorChangedManager()
        val DEFAULT: SensorChangedManager? = null
    }

    init {
        proximitySensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
    }

    /**
     * 重置声音
     */
    fun resetAudioState() {
        // Turning off reference counting lets this single release drop the lock however many times
        // acquire ran on repeated near readings.
        wakeLock?.setReferenceCounted(false)
        wakeLock?.release()
        if (audioManager == null) {
            return
        }
        audioManager?.mode = AudioManager.MODE_NORMAL
        audioManager?.isSpeakerphoneOn = true
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (audioManager == null) {
            return
        }
        var deviceConnect = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0初步检测耳机
            val devices = audioManager?.getDevices(AudioManager.GET_DEVICES_ALL)
            if (devices.isNullOrEmpty()) {
                deviceConnect = false
            } else {
                for (device in devices) {
                    if (device.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || device.type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                        deviceConnect = true
                        break
                    }
                }
            }
        } else {
            //6.0以下检测耳机
            if (audioManager?.isWiredHeadsetOn == true) {
                deviceConnect = true
            }
        }
        // With wired headphones plugged in, the routing is left as it is.
        if (deviceConnect) {
            return
        }
        Logger.tag("IM5Kit").log(
            "onSensorChanged: " + AudioPlayerStateListener.isPlaying + " ,event.values[0]:" + event.values?.get(0)
        )
        if (AudioPlayerStateListener.isPlaying) {
            // A reading at or above the sensor's maximum range means nothing is near. For example,
            // with a 5.0 range, a reading of 5.0 picks the speaker and 0.0 picks the earpiece.
            // Without a sensor the limit is 0, so any non-negative reading picks the speaker.
            if (event.values[0] >= (proximitySensor?.maximumRange ?: 0F)) {
                resetAudioState()
                Logger.tag("IM5Kit").log("onSensorChanged: 外放")

            } else {
                AudioPlayer.getInstance().resetPlayback()
                Logger.tag("IM5Kit").log("setScreenOff: 熄灭屏幕")
                // 10 * 60 * 1000 is 600000 ms, so the screen-off lock lapses on its own after ten
                // minutes if no far reading releases it first.
                wakeLock?.acquire(10 * 60 * 1000L /*十分钟*/)
                if (audioManager != null) {
                    audioManager?.isSpeakerphoneOn = false
                    audioManager?.mode = AudioManager.MODE_IN_COMMUNICATION
                }
                Logger.tag("IM5Kit").log("onSensorChanged: 听筒")
                audioManager?.isSpeakerphoneOn = false
            }
        } else {
            resetAudioState()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

}
