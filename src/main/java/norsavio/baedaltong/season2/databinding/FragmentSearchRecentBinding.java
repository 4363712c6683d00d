/*
 * Binds a recent-search screen holding a RecyclerView to a SearchRecentFragmentViewModel, but no
 * view reads anything from the view model. setViewModel only stores the reference, and
 * executeBindings only clears the pending flags. The binding therefore exposes recentList and
 * reports no pending work after one pass.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.search.controller.SearchRecentFragmentViewModel;

public class FragmentSearchRecentBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // R.id.list is resolved by id into slot 1, which becomes recentList; slot 0 is the root
        // RelativeLayout.
        sViewsWithIds.put(R.id.list, 1);
    }

    public final RecyclerView recentList;
    private final RelativeLayout rootLayout;
    private SearchRecentFragmentViewModel viewModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentSearchRecentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.recentList = (RecyclerView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((SearchRecentFragmentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the reference only: it sets no dirty bit, registers for no property changes and
     * requests no rebind.
     */
    public void setViewModel(SearchRecentFragmentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((SearchRecentFragmentViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only BR._all is recognised, setting 0x1; every other property id returns false.
     */
    private boolean onChangeViewModel(SearchRecentFragmentViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and resetting the flags is all this pass does, so hasPendingBindings turns false
        // without any view being touched.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
