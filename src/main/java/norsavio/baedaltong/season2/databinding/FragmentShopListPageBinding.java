/*
 * Holds direct references to the views of the shop list page layout: a root ConstraintLayout, a
 * divider view, a tab layout and a ViewPager, all mapped once in the constructor. It declares no
 * variables and observes nothing. Binding therefore only tracks a dirty flag, which
 * executeBindings clears without touching any view.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import norsavio.baedaltong.season2.R;

public class FragmentShopListPageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tab_divider, 1);
        sViewsWithIds.put(R.id.tab_layout, 2);
        sViewsWithIds.put(R.id.pager, 3);
    }
    // views
    private final android.support.constraint.ConstraintLayout mboundView0;
    public final android.support.v4.view.ViewPager pager;
    public final android.view.View tabDivider;
    public final com.ogaclejapan.smarttablayout.SmartTabLayout tabLayout;
    // one bit per pending change; starts fully dirty
    private long mDirtyFlags = -1L;

    public FragmentShopListPageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero local observable slots, which matches the empty switch in onFieldChange.
        super(bindingComponent, root, 0);
        // Four slots: 0 is the tagged root, and 1 to 3 come from the id map. That is why
        // tabDivider, tabLayout and pager are read from indices 1, 2 and 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pager = (android.support.v4.view.ViewPager) bindings[3];
        this.tabDivider = (android.view.View) bindings[1];
        this.tabLayout = (com.ogaclejapan.smarttablayout.SmartTabLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only bit this binding ever sets. It makes hasPendingBindings report true
                // until executeBindings clears it.
                mDirtyFlags = 0x1L;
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
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for every id without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
