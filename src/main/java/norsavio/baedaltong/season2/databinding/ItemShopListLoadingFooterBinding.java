/*
 * Shows the footer's progress bar while an ObservableBoolean is true, and otherwise makes it
 * INVISIBLE so the footer keeps its space. setLoading registers the observable in slot 0, sets bit
 * 0x1 and asks for a rebind. A later whole-object change to that observable marks 0x1 again
 * through onFieldChange. invalidateAll sets 0x2, and executeBindings handles either bit through
 * mask 0x3.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import norsavio.baedaltong.season2.BR;

public class ItemShopListLoadingFooterBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout footerRoot;
    @NonNull
    private final ProgressBar progressBar;
    // variables
    @Nullable
    private ObservableBoolean loading;
    // values
    private long mDirtyFlags = -1L;

    public ItemShopListLoadingFooterBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Two tagged slots: the root in slot 0 and the progress bar in slot 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.footerRoot = (ConstraintLayout) bindings[0];
        this.footerRoot.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        setRootTag(root);
        // Runs after both fields are set, so the first pass can set the bar's visibility.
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
        if (64 == variableId) {
            setLoading((ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLoading(@Nullable ObservableBoolean loading) {
        // Slot 0 now follows the new ObservableBoolean, so its changes trigger rebinds without
        // setLoading being called again.
        updateRegistration(0, loading);
        this.loading = loading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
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
     * Marks bit 0x1 only for BR._all notifications.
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
        // The flags are copied and cleared in one locked step so that no change made during the
        // pass is dropped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean loading = this.loading;
        int loadingVisibleInvisible = 0;
        boolean loadingGet = false;


        // The value is read on every dirty pass, because a change in the observable arrives as bit
        // 0x1.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null observable counts as false, so the bar becomes INVISIBLE.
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
            // For example, get() returning true gives VISIBLE, and false or no observable gives
            // INVISIBLE.
            this.progressBar.setVisibility(loadingVisibleInvisible);
        }
    }

}
