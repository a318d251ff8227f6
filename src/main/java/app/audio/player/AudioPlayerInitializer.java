/*
 * Runs the player's first service bind once and then marks it initialized, so later runs do
 * nothing.
 */
package app.audio.player;

public class AudioPlayerInitializer implements Runnable {
	public final AudioPlayer player;

	public AudioPlayerInitializer(final AudioPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		if (!this.player.initialized) {
			this.player.bindPlayerService();
			this.player.initialized = true;
		}
	}
}
