package app.sdk.voice.config;

/**
 * Tuning of the recorder's echo processor, passed to its init.
 */
public final class RecordConfig {
    // adaptation step of the echo canceller
    public static float stepRatio = 1.0f;
    // allowed drift between the record and play sample rates
    public static float sampleRateDeviation = 0.0f;

    private RecordConfig() {
    }
}
