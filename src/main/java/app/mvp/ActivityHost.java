package app.mvp;

import com.velmero.common.base.BaseActivity;

/**
 * Base of the MVP view interfaces. P names the presenter type the view works with; each view keeps
 * its presenter itself (a fragment of the IM kit already has a presenter of its own). The presenter
 * reaches the hosting screen through activity(), which may be null while a fragment is detached.
 */
public interface ActivityHost<P> {

    BaseActivity activity();
}
