/*
 * Wraps a search-result footer row made of a ConstraintLayout root and a divider view, with no
 * data bound to either. It only finds the two views and keeps the pending-bit bookkeeping that the
 * base class needs.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import norsavio.baedaltong.season2.R;

/**
 * No variables or observables; executeBindings() only clears the bit that the constructor's
 * invalidateAll() set.
 */
public class ItemPlaceSearchResultFooterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bits of the bindings waiting to be executed
    private long dirtyFlags = -1L;
    private final ConstraintLayout footerLayout;
    public final View divider;

    static {
        // The divider has an id but no binding expression, so it is placed at slot 1 by id, and
        // mapBindings() gets an array size of 2.
        sViewsWithIds.put(R.id.h_line, 1);
    }

    public ItemPlaceSearchResultFooterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[1];
        this.footerLayout = (ConstraintLayout) bindings[0];
        // Only the root loses its tag; the divider was found by id, not by tag.
        this.footerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit; after the first pass clears it, nothing sets it again
                // except another invalidateAll().
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Reports every variable id as accepted without storing it.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

}
