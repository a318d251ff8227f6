package app.audio.player.core;

import app.audio.player.AudioPlayer;

/**
 * Starts the audio player core: creating the AudioPlayer binds the player service.
 */
public final class AppInfo {

    private AppInfo() {
    }

    public static void initialize() {
        AudioPlayer.getInstance();
    }
}
