/*
 * Holds the views of one follower row, each looked up once by id when the holder is built.
 */
package app.message.follower;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmero.message.R;

public final class AttentionViewHolder extends RecyclerView.ViewHolder {

    public final ImageView headImage;

    public final TextView nameText;

    public final TextView idText;

    public final TextView intimacyText;

    public AttentionViewHolder(View view) {
        super(view);
        this.headImage = view.findViewById(R.id.img_head);
        this.nameText = view.findViewById(R.id.txv_name);
        this.idText = view.findViewById(R.id.txv_id);
        // Unlike the blacklist row, this row has an intimacy text and no delete control.
        this.intimacyText = view.findViewById(R.id.txv_intimacy);
    }

}
