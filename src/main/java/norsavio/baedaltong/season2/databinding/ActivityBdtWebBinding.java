/*
 * Gives typed access to the web screen's root LinearLayout, its BdtTitleToolBar and a FrameLayout
 * fragment container; nothing in this layout is bound to data.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar;

/**
 * Binding for the web screen layout. It declares no variables and observes no fields, so executeBindings() only
 * clears the flags.
 */
public class ActivityBdtWebBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout rootLayout;
    public final FrameLayout fragmentContainer;
    
    public final BdtTitleToolBar toolbar;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.fragment_container, 2);
    }

    public ActivityBdtWebBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed fields means nothing is ever registered, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0);
        // Fills three slots: the root at 0 is found by its tag, while the toolbar at 1 and the
        // container at 2 are found by the ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.fragmentContainer = (FrameLayout) bindings[2];
        
        this.toolbar = (BdtTitleToolBar) bindings[1];
        
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value 1 only marks a pass as pending. hasPendingBindings reports true until
                // executeBindings resets the field to 0.
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
                // Reports any variable id as accepted without storing anything.
                return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
}
