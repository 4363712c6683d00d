/*
 * Maps the order list layout's four views to fields: a root RelativeLayout, a ShimmerLayout, a
 * RecyclerView and a top ImageButton. The layout has no variables or expressions, so
 * executeBindings() only clears the flags and no view is ever written.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import io.supercharge.shimmerlayout.ShimmerLayout;

import norsavio.baedaltong.season2.R;

public class FragmentOrderListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the two id-only views are listed; slots 0 and 1 are mapped by the layout's binding
        // tags, which the constructor clears.
        sViewsWithIds.put(R.id.tab1_storelist_listview, 2);
        sViewsWithIds.put(R.id.shoplist_top_imagebutton, 3);
    }

    // views
    public final ShimmerLayout shimmerList;
    public final RecyclerView orderRecyclerView;
    public final ImageButton topImageButton;
    private final RelativeLayout rootLayout;
    // variables
    private long mDirtyFlags = -1L;

    public FragmentOrderListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed objects, since no variable is ever registered.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.shimmerList = (ShimmerLayout) bindings[1];
        this.shimmerList.setTag(null);
        this.topImageButton = (ImageButton) bindings[3];
        this.orderRecyclerView = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clearing the flags is the whole pass; afterwards hasPendingBindings() returns false.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
