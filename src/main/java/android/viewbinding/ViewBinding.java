package android.viewbinding;

import android.view.View;

/**
 * The view binding contract that android.databinding.ViewDataBinding (data binding 9.5.0)
 * implements: a binding hands out the root view of the layout it binds.
 */
public interface ViewBinding {
    View getRoot();
}
