/*
 * Maps each ticker value to the current playback position read from the player service, and
 * reports remote failures to the dispatcher.
 */
package app.audio.player;

import android.os.RemoteException;
import io.reactivex.functions.Function;

public class PositionMapper implements Function {
    public PositionMapper (PlayerStateDispatcher player) {

    }
    @Override
    public Object apply(Object a) throws Exception {
        PlayerServiceDispatcher dispatcher = AudioPlayer.getInstance().dispatcher;
        int currentPosition;
        // Without a dispatcher the position is 0; a failed remote call is reported and gives -1.
        if (dispatcher != null) {
            try {
                currentPosition = dispatcher.service.getCurrentPosition();
            } catch (RemoteException e) {
                dispatcher.onRemoteError(e);
                currentPosition = -1;
            }
        } else {
            currentPosition = 0;
        }
        return currentPosition;
    }
}
