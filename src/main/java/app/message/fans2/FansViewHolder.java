/*
 * Holds the avatar, name, id and intimacy views of one fan row. They are looked up once when the
 * holder is built, so binding code can reuse them.
 */
package app.message.fans2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.message.R;

// 粉丝项 view holder.
public final class FansViewHolder extends RecyclerView.ViewHolder {
  public final @Nullable ImageView headImage;
  public final @Nullable TextView nameText;
  public final @Nullable TextView idText;
  /**
   * Each field is nullable because findViewById returns null when the inflated layout lacks that
   * id.
   */
  public final @Nullable TextView intimacyText;

  public FansViewHolder(@NonNull View view) {
    super(view);
    headImage = view.findViewById(R.id.img_head);
    nameText = view.findViewById(R.id.txv_name);
    idText = view.findViewById(R.id.txv_id);
    intimacyText = view.findViewById(R.id.txv_intimacy);
  }
}
