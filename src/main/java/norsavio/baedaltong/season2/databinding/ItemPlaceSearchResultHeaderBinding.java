/*
 * Shows a section header for place search results, with the title taken from a plain String
 * variable. setDescription(), or setVariable() with the description id, stores the string, sets
 * bit 0x1 and requests a rebind. executeBindings() then copies the stored string into headerTitle.
 * headerDesc is only found by id and is never written by this binding.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;

public class ItemPlaceSearchResultHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Not observed; it changes only through setDescription().
     */
    private String description;
    // bits of the bindings waiting to be executed
    private long dirtyFlags = -1L;
    public final ConstraintLayout headerLayout;
    public final TextView headerDesc;
    public final TextView headerTitle;

    static {
        // headerDesc has an id but no expression, so it sits at slot 2 and is found by id rather
        // than by tag.
        sViewsWithIds.put(R.id.header_desc, 2);
    }

    public ItemPlaceSearchResultHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, because description is a plain String, not an observable.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.headerLayout = (ConstraintLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.headerDesc = (TextView) bindings[2];
        this.headerTitle = (TextView) bindings[1];
        this.headerTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; executeBindings() checks 0x3, so both a rebind and a new
                // description update headerTitle.
                dirtyFlags = 0x2L;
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
        // Only the description variable is accepted; any other id returns false.
        if (BR.description == variableId) {
            // The cast throws ClassCastException if the value is not a String.
            setDescription((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The string is not observed, so only another call to this method or invalidateAll() updates the title.
     */
    public void setDescription(String description) {
        this.description = description;
        synchronized(this) {
            // Bit 0x1 is ORed in, so a pending full rebind (0x2) is kept.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.description);
        super.requestRebind();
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
        // Read once, so the title gets a single consistent value even if setDescription() runs
        // during the pass.
        java.lang.String description = this.description;
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.headerTitle, description);
        }
    }

}
