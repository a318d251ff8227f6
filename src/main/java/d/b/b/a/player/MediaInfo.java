/*
 * The constructor accepts track details such as title, artist, duration and image URL but stores
 * none of them.
 */
package d.b.b.a.player;

public class MediaInfo {
    public MediaInfo(String title, String artist, String albumTitle, int type, long duration, long fileSize, int bitrate, String album, String imageUrl) {
    }
}
