/*
 * Holds one process-wide RecordEngine and acts as that engine's PlaybackControl. Initialization
 * builds the engine from the app context and the system AudioManager. It then tries to load
 * equalizer, reverb, volume and ear-monitor settings from a JSON string into AudioConstants,
 * registers itself on the engine and initializes AppInfo. Most PlaybackControl callbacks do
 * nothing: four only write an error log line, and finish() logs the size of the file at filePath.
 * cancelRecording() is the only method here that drives the engine.
 */
package app.chat.audio

import android.content.Context
import android.media.AudioManager
import app.audio.player.core.AppInfo
import app.media.record.audio.engine.RecordEngine
import app.text.AppUtils2
import app.util.AppContext
import app.util.Logger
import audio.resample.AudioConstants
import java.io.File
import org.json.JSONObject

object RecordController : RecordEngine.PlaybackControl {

    /**
     * Read when the object is first touched, before the init block below uses it, because Kotlin
     * runs property initializers and init blocks in source order.
     */
    @JvmField
    val appContext: Context = AppContext.context
    @JvmField
    val engine: RecordEngine
    /**
     * Only finish() reads it, turning it into a File, so a null value makes finish() throw.
     */
    @JvmField
    var filePath: String? = ""

    override fun prepare() {}

    override fun setVolumes(gainleft: Float, gainright: Float) {}

    override fun mute() {}

    override fun setGain(gain: Float) {}

    override fun flush() {}

    override fun unmute() {}

    override fun resume() {
        app.log.Logger.withTag("").error("onOpenMediaError: ", *arrayOf())
    }

    override fun setRate(rate: Float) {}

    override fun seek() {}

    override fun stop() {}

    override fun release() {}

    override fun play() {
        app.log.Logger.withTag("").error("onRecordCancelFinished: ", *arrayOf())
    }

    override fun setPaused(paused: Boolean) {
        app.log.Logger.withTag("").error("onInitFinish: ", *arrayOf())
    }

    override fun finish() {
        // File.length() gives 0 when nothing exists at the path, so a missing recording is logged
        // as size 0 rather than as an error.
        val file = File(filePath!!)
        val stringBuilder = AppUtils2.newBuilderWith("onRecordStopFinished: fileSize = ")
                .append(
                    file.length())
        app.log.Logger.withTag("").error(stringBuilder.toString(), *arrayOf())
    }

    override fun pause() {}

    override fun close() {}

    override fun open() {
        app.log.Logger.withTag("").error("onInitMediaError: ", *arrayOf())
    }

    fun cancelRecording() {
        Logger.info("RecordEngine cancel record")
        engine.playing = true
        engine.stopController()
        app.log.Logger.withTag("").info("", *arrayOf())
    }

    init {
        engine = RecordEngine(
            appContext,
            appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        )
        this.filePath = ""
        val s: String? = null
        Logger.error("RecordEngine initRecordEngine parameters = %s", *arrayOf<Any?>(s))
        // Apply the voice beautify and volume parameters from the engine configuration
        try {
            // Any failure in this block is caught below, whether from parsing, a missing key or an
            // array longer than its AudioConstants target. Values written before the failure stay,
            // and the rest keep their previous contents.
            val jsonObject = JSONObject(s)
            val jsonArray_eq_freq = jsonObject.getJSONArray("voice_beautify_filter_eq_freq")
            var i = 0
            // Copies element by element into the fixed AudioConstants array, narrowing each double
            // to float; gains and reverb values follow the same pattern.
            while (i < jsonArray_eq_freq.length()) {
                AudioConstants.eqFrequencies[i] = jsonArray_eq_freq.getDouble(i).toFloat()
                i++
            }
            val jsonArray_eq_gain = jsonObject.getJSONArray("voice_beautify_filter_eq_gain")
            var j = 0
            while (j < jsonArray_eq_gain.length()) {
                AudioConstants.eqGains[j] = jsonArray_eq_gain.getDouble(j).toFloat()
                j++
            }
            val jsonArray_eq_reverb = jsonObject.getJSONArray("voice_beautify_filter_reverb_android")
            var h = 0
            while (h < jsonArray_eq_reverb.length()) {
                AudioConstants.reverbValues[h] = jsonArray_eq_reverb.getDouble(h).toFloat()
                h++
            }
            val headset_volume = jsonObject.getDouble("headset_volume").toFloat()
            AudioConstants.headsetVolume = headset_volume
            val non_headset_volume = jsonObject.getDouble("non_headset_volume").toFloat()
            AudioConstants.nonHeadsetVolume = non_headset_volume
            val ear_monitor = jsonObject.getBoolean("ear_monitor")
            AudioConstants.earMonitorOn = ear_monitor
            Logger.debug(
                "LizhiEngineParameter initParameters voice_beautify_filter_eq_freq = %s" + AudioConstants.eqFrequencies
            )
            Logger.debug("LizhiEngineParameter initParameters voice_beautify_filter_eq_gain = %s" + AudioConstants.eqGains)
            Logger.debug("LizhiEngineParameter initParameters voice_beautify_filter_reverb = %s" + AudioConstants.reverbValues)
            Logger.debug("LizhiEngineParameter initParameters voice_headset_volume = " + AudioConstants.headsetVolume)
            Logger.debug("LizhiEngineParameter initParameters voice_non_headset_volume = " + AudioConstants.nonHeadsetVolume)
            Logger.debug("LizhiEngineParameter initParameters ear_monitor = " + AudioConstants.earMonitorOn)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Done after the engine exists and the settings are applied, so the engine receives this
        // object as its playbackControl with the configuration already in AudioConstants.
        engine.playbackControl = this
        AppInfo.initialize()
    }

}
