/*
 * Stores each position from the ticker in the dispatcher's extras, then sends it, with the
 * service's current tag, to every listener.
 */
package app.audio.player;

import android.os.RemoteException;
import io.reactivex.functions.Consumer;

public class PositionUpdater implements Consumer {
    public final PlayerStateDispatcher player;

    public PositionUpdater(PlayerStateDispatcher player) {
        this.player = player;
    }
    @Override
    public void accept(Object pos) throws Exception {
        // Relies on PositionMapper emitting Integer values; anything else fails this cast.
        Integer position = (Integer) pos;
        player.extras.put("position", position);
        for (AudioPlayer.PlaybackListener listener : player.listeners) {
            PlayerServiceDispatcher dispatcher = AudioPlayer.getInstance().dispatcher;
            // The tag is read again for each listener. It stays null when there is no dispatcher
            // or a remote call fails.
            String tag = null;
            if (dispatcher != null) {
                try {
                    tag = dispatcher.service.getTag();
                } catch (RemoteException e) {
                    dispatcher.onRemoteError(e);
                }
            }
            listener.onPositionChanged(tag, position);
        }
    }
}
