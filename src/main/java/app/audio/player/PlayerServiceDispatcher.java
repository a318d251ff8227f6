/*
 * Holds the service interface that AudioPlayer commands call, and on the first remote failure runs
 * the owner's restoreState, then ignores later failures.
 */
package app.audio.player;

public class PlayerServiceDispatcher {
	public RequestMessage service;

	public PlaybackObserver owner;

	public PlayerServiceDispatcher(final RequestMessage service, final PlaybackObserver owner) {
		this.service = service;
		this.owner = owner;
	}

	/**
	 * dispatch remote error and restore state once
	 */
	public final void onRemoteError(final Exception ex) {
		PlaybackObserver owner = this.owner;
		if (owner != null) {
			((AudioPlayer) owner).restoreState();
			this.owner = null;
		}
	}

}
