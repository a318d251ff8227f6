/*
 * Holds the views of one blacklist row, each looked up once by id when the holder is built so
 * binding code can reuse them without searching again.
 */
package app.message.blacklist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.message.R;

public final class BlacklistViewHolder extends RecyclerView.ViewHolder {

    public final ImageView headImage;

    public final TextView nameText;

    public final TextView idText;

    public final TextView deleteText;

    public final ConstraintLayout itemLayout;

    public BlacklistViewHolder(View view) {
        super(view);
        this.headImage = view.findViewById(R.id.img_head);
        this.nameText = view.findViewById(R.id.txv_name);
        this.idText = view.findViewById(R.id.txv_id);
        this.deleteText = view.findViewById(R.id.txv_del);
        // The row container is looked up too, giving binding code a handle on the full item area
        // apart from the delete text.
        this.itemLayout = view.findViewById(R.id.cl_black_item);
    }

}
