/*
 * Command objects built around an Android Service. The base constructor takes the service but
 * keeps no reference to it, and the four nested subclasses differ only in what they carry.
 * QueueCommand and PlayCommand keep their PlayingData in a public field. Their tag, position and
 * playing arguments are not stored.
 */
package d.b.b.a.player;

import android.app.Service;

import com.dorvinia.audio.player.bean.PlayingData;

public class ServiceCommand {

    public ServiceCommand(Service service) {}

    public static class SkipCommand extends ServiceCommand {
        public SkipCommand(Service service) {
            super(service);
        }
    }

    public static class StopCommand extends ServiceCommand {
        public StopCommand(Service service) {
            super(service);
        }
    }

    public static class QueueCommand extends ServiceCommand {
        public QueueCommand(Service service, String tag, PlayingData playingData, int position, boolean playing) {
            super(service);
            this.playingData = playingData;
        }

        public PlayingData playingData;
    }

    public static class PlayCommand extends ServiceCommand {
        public PlayCommand(Service service, PlayingData playingData, boolean playing, int position) {
            super(service);
            this.playingData = playingData;
        }

        public PlayingData playingData;
    }
}
