/*
 * Mutable holder that carries an Android context together with a list of names as share
 * parameters.
 */
package app.share;

import android.content.Context;

import java.util.List;

public final class ShareParams {

    public Context context;

    public List<String> names;

    public ShareParams(final Context context, final List<String> names) {
        this.context = context;
        this.names = names;
    }
}
