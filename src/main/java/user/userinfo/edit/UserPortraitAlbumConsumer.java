/*
 * Writes a fixed portrait and album pair onto each User that passes through, changing the emitted
 * object in place.
 */
package user.userinfo.edit;

import com.velmero.common.entity.User;

import io.reactivex.functions.Consumer;

public final class UserPortraitAlbumConsumer<T> implements Consumer {

    public final String portrait;

    public final String album;

    public UserPortraitAlbumConsumer(String portrait, String album) {

        this.portrait = portrait;
        this.album = album;
    }

    @Override
    public void accept(Object t) {

        // The emitted value must be a non-null User, since the setters are called on it directly.
        User user = (User) t;

        user.setPortrait(portrait);

        user.setAlbum(album);
    }
}
