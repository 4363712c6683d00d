/*
 * Shows or hides a divider view from an ObservableBoolean, using VISIBLE when it is true and
 * INVISIBLE otherwise so the space stays reserved. setLoading registers the observable in slot 0
 * and sets bit 0x1, and a whole-object change reported by the observable sets 0x1 again.
 * invalidateAll sets 0x2. executeBindings handles either bit by reading the value and setting the
 * divider's visibility.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import norsavio.baedaltong.season2.BR;

public class ItemShopListSectionDividerBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final View divider;
    // variables
    @Nullable
    private ObservableBoolean loading;
    // values
    private long mDirtyFlags = -1L;

    public ItemShopListSectionDividerBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // One slot: the divider is the root view itself, so changing its visibility affects the
        // whole row's view.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[0];
        this.divider.setTag(null);
        setRootTag(root);
        // The first pass runs with no observable yet, so the divider starts INVISIBLE.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (63 == variableId) {
            setLoading((ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLoading(@Nullable ObservableBoolean loading) {
        // Moves observation to the new ObservableBoolean, so later changes to it reach
        // onFieldChange as slot 0.
        updateRegistration(0, loading);
        this.loading = loading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all notifications mark the divider dirty.
     */
    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags together keeps changes made during the pass for the next
        // one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean loading = this.loading;
        int loadingVisibleInvisible = 0;
        boolean loadingGet = false;


        if ((dirtyFlags & 0x3L) != 0) {

                // No observable reads as false, which leaves the divider INVISIBLE.
                if (loading != null) {
                    // read loading.get()
                    loadingGet = loading.get();
                }

            if((dirtyFlags & 0x3L)!= 0) {
                if(loadingGet) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                    // read loading.get() ? View.VISIBLE : View.INVISIBLE
                    loadingVisibleInvisible = ((loadingGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // For example, true gives VISIBLE and false gives INVISIBLE. GONE is never used, so
            // the row's size does not change.
            this.divider.setVisibility(loadingVisibleInvisible);
        }
    }

}
