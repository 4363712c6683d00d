/*
 * Connects the shop image review list layout to Java code. The constructor maps the root
 * ConstraintLayout and the RecyclerView out of the inflated view tree, and the two static inflate
 * methods create the binding through DataBindingUtil. A fragment and a view model can be passed in
 * by variable id through setVariable, but the setters only keep the references. executeBindings
 * only clears the pending bits, so no view is ever updated from them. Dirty bits are read and
 * written while holding the binding's own lock.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.imagereview.ShopImageReviewListFragment;
import norsavio.baedaltong.season2.app.ui.imagereview.controller.ShopImageReviewListViewModel;

public class FragmentShopImageReviewListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag. The value is the slot each one takes in the
     * array that mapBindings returns, so the recycler view ends up at index 1.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.shop_image_review_recycler_view, 1);
    }
    // views
    private final android.support.constraint.ConstraintLayout mboundView0;
    public final android.support.v7.widget.RecyclerView recyclerView;
    // variables
    private ShopImageReviewListFragment mFragment;
    private ShopImageReviewListViewModel mViewModel;
    // one bit per pending change; starts fully dirty
    private long mDirtyFlags = -1L;

    public FragmentShopImageReviewListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of local observable slots, and onFieldChange only answers for slot
        // 0.
        super(bindingComponent, root, 1);
        // Two slots: index 0 is the tagged root layout, and index 1 is the recycler view from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, so any bits already pending are replaced by the
                // single full-rebind bit.
                mDirtyFlags = 0x4L;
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Takes a snapshot and clears it under the lock, so a change flagged after this point
            // sets fresh bits for the next pass instead of being wiped by this one.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setFragment((ShopImageReviewListFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((ShopImageReviewListViewModel) variable);
        }
        else {
            // An unknown id returns false, so the caller can tell the variable does not belong to
            // this layout. A known id with an object of the wrong type fails on the cast above.
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(ShopImageReviewListFragment Fragment) {
        // Only stores the reference. No observer registration, dirty bit or rebind request happens
        // here.
        this.mFragment = Fragment;
    }

    public void setViewModel(ShopImageReviewListViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ShopImageReviewListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ShopImageReviewListViewModel ViewModel, int fieldId) {
        // field id 0 stands for a change of the whole object
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Only a whole-object change is handled. Any other field id on the view model
                    // returns false, which tells the framework nothing here depends on it.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public static FragmentShopImageReviewListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FragmentShopImageReviewListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentShopImageReviewListBinding>inflate(inflater, norsavio.baedaltong.season2.R.layout.fragment_shop_image_review_list, root, attachToRoot, bindingComponent);
    }
}
