package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for AndroidX's view-binding runtime interface, which is published only outside the
 * registries that this build reaches: the generated *Binding classes implement it.
 */
public interface ViewBinding {
    View getRoot();
}
