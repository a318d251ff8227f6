package app.block.dialog;

import androidx.fragment.app.Fragment;

import com.velmero.common.ui.dialog.BlockContract;

import app.mvp.ActivityHost;

/**
 * This view represents the block dialog
 */
public interface BlockView extends ActivityHost<BlockContract.Presenter> {
  /**
   * Gives access to the fragment that hosts the block dialog.
   */
  Fragment getFragment();

  /**
   * The block and unblock consumers call this after every server result.
   */
  void dismiss();
}
