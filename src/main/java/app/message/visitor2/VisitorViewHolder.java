/*
 * Holds the avatar, name and id views of one visitor row. They are resolved once at construction
 * so that binding can reuse them.
 */
package app.message.visitor2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.message.R;

// 访客项 view holder.
public final class VisitorViewHolder extends RecyclerView.ViewHolder {
  public final @Nullable ImageView headImage;
  public final @Nullable TextView nameText;
  /**
   * The fields are nullable because findViewById yields null when the layout has no view with that
   * id.
   */
  public final @Nullable TextView idText;

  public VisitorViewHolder(@NonNull View view) {
    super(view);
    headImage = view.findViewById(R.id.img_head);
    nameText = view.findViewById(R.id.txv_name);
    idText = view.findViewById(R.id.txv_id);
  }
}
