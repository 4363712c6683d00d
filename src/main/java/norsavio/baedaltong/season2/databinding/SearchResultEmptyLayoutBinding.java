/*
 * Holds typed references to a search result empty layout: a root ConstraintLayout, an image and a
 * message text. It binds no variables and no expressions, so its dirty flag only records that a
 * rebind was requested, and executeBindings() just clears that flag.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import norsavio.baedaltong.season2.R;

public class SearchResultEmptyLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two views found by id to slots 1 and 2 of the array that mapBindings() fills; slot
     * 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.empty_imageview, 1);
        sViewsWithIds.put(R.id.empty_message_textview, 2);
    }
    // views
    public final ImageView emptyImageView;
    public final TextView emptyMessageTextView;
    private final ConstraintLayout rootLayout;

    public SearchResultEmptyLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two views in sViewsWithIds. Only the root has its tag
        // cleared, because the other two are placed by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.emptyImageView = (ImageView) bindings[1];
        this.emptyMessageTextView = (TextView) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Sets the only dirty bit, 0x1. This layout has no expressions, so executeBindings() has nothing to apply
     * for it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until the first executeBindings() pass clears the flag,
        // and again after each invalidateAll().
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
            return variableSet;
    }

    @Override
    protected void executeBindings(){
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a request made while this runs stays
        // pending for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
    
    @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
                return false;
        }
}
