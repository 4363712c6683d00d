/*
 * Binds a menu order group header to a MenuOrderGroupViewModel: the title shows the group name,
 * and the view model's static bindHintText helper fills the value text. The view model is observed
 * in slot 0, and only a BR._all notification marks the binding dirty. executeBindings then redraws
 * both texts together.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TableLayout;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.controller.MenuOrderGroupViewModel;

public class ItemMenuOrderGroupBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final TableLayout tableLayout;
    private final AppCompatTextView titleText;
    private final AppCompatTextView valueText;
    // variable
    private MenuOrderGroupViewModel viewModel;
    // values
    private long dirtyFlags = -1;

    public ItemMenuOrderGroupBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        tableLayout = (TableLayout) bindings[0];
        tableLayout.setTag(null);
        titleText = (AppCompatTextView) bindings[1];
        titleText.setTag(null);
        valueText = (AppCompatTextView) bindings[2];
        valueText.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit, and 0x1 is set when the view model is replaced or
            // reports BR._all. executeBindings redraws on either bit.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean z = true;

        // Returns false for any id other than BR.viewModel.
        if (BR.viewModel == variableId) {
            setViewModel((MenuOrderGroupViewModel) variable);
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    public void setViewModel(MenuOrderGroupViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((MenuOrderGroupViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Other field ids return false, so notifications about a single property leave the header
     * unchanged.
     */
    private boolean onChangeViewModel(MenuOrderGroupViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }
        // variables
        String name = null;
        MenuOrderGroupViewModel viewModel = this.viewModel;

        // With a null view model the name stays null, which clears the title, and bindHintText
        // still receives the null view model.
        if ((dirty & 0x3) != 0) {
            // variable
            if (viewModel != null) {
                name = viewModel.getGroupName();
            }
        }

        if ((dirty & 0x3) != 0) {
            // variable
            TextViewBindingAdapter.setText(this.titleText, name);
            MenuOrderGroupViewModel.bindHintText(valueText, viewModel);
        }
    }
}
