/*
 * Binds one image button's enabled state to a review-writing view model. setViewModel, or
 * setVariable with the view model id, stores the model, registers it in observable slot 0 and
 * marks a dirty bit. Property changes from that model arrive through onFieldChange and mark
 * further bits. executeBindings takes and clears all bits, then enables the button from
 * isWriteAllowed. dirtyFlags is the only state shared between these callers, and it is only
 * touched under the instance lock.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.review.write.controller.ReviewWriteViewModel;

public class ButtonReviewSaveBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    public final ImageButton saveButton;
    // variables
    private ReviewWriteViewModel viewModel;

    /**
     * Dirty bits: 0x1 means the view model was replaced or all of its properties changed, 0x2
     * means a change with field id 59, and 0x4 means full invalidation. The field starts at -1, so
     * a binding is pending until the constructor's invalidateAll replaces the value.
     */
    private long dirtyFlags = -1;

    public ButtonReviewSaveBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Only one entry exists, index 0, because neither includes nor id lookups are used; the
        // root view is the save button itself.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includes, viewsWithIds);
        this.saveButton = (ImageButton) bindings[0];
        this.saveButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing, so earlier bits are dropped. 0x4 alone still
                // falls inside the 0x7 mask that executeBindings checks, so everything is rebound.
                dirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 146: id of the view model variable
        if (BR.viewModel == variableId) {
            setViewModel((ReviewWriteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ReviewWriteViewModel viewModel) {
        // Slot 0 moves its listener from the previous model to this one, so later property changes
        // reach onFieldChange with localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ReviewWriteViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ReviewWriteViewModel ViewModel, int fieldId) {
        // 0: all properties changed
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 59) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock. A change that arrives while the
            // views are being updated sets fresh bits and leads to another pass instead of being
            // lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelWriteAllowed = false;
        ReviewWriteViewModel viewModel = this.viewModel;

        // Every bit this binding sets lies in 0x7, so each pass reads the flag again. Example:
        // setViewModel(null) sets 0x1, the null check skips the read, and the button is disabled
        // with false.
        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.writeAllowed
                viewModelWriteAllowed = viewModel.isWriteAllowed();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.saveButton.setEnabled(viewModelWriteAllowed);
        }
    }

    public static ButtonReviewSaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ButtonReviewSaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Both inflate overloads go through DataBindingUtil with the save-button layout; the
        // shorter one supplies the default binding component.
        return (ButtonReviewSaveBinding)DataBindingUtil.<ButtonReviewSaveBinding>inflate(inflater, R.layout.button_review_save, root, attachToRoot, bindingComponent);
    }
}
