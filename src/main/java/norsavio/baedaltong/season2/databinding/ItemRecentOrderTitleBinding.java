/*
 * Gives typed access to the three views of a title row: the root ConstraintLayout, an icon image
 * and a more button, all located once by mapBindings in the constructor. Nothing is observed and
 * no variable is accepted, so these views keep whatever the layout gives them until other code
 * changes them.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import norsavio.baedaltong.season2.R;

/**
 * Title row with no variables. Its executeBindings() only clears the flags, so no view in this layout is driven
 * by data.
 */
public class ItemRecentOrderTitleBinding extends android.databinding.ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The icon and the more button are found by view id and placed at indexes 1 and 2 of the
     * bindings array; index 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_reorder_title_icon, 1);
        sViewsWithIds.put(R.id.tv_more, 2);
    }
    // views
    public final Button moreButton;
    public final ImageView iconImage;
    private final ConstraintLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ItemRecentOrderTitleBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 0 observed fields, which is why onFieldChange returns false for every id.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Only the root's tag is cleared; the icon and the more button were located by id.
        this.iconImage = (ImageView) bindings[1];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.moreButton = (Button) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Clearing the flags is the whole pass; afterwards hasPendingBindings reports false until
     * invalidateAll runs again.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
