/*
 * Binds the order-list screen's layout, which has a title toolbar, a tab strip and a pager, but no
 * variables or observed fields. The constructor finds the views and calls invalidateAll. That sets
 * one pending bit, which executeBindings only clears. So the object just holds view references,
 * and hasPendingBindings reports true only until the first pass.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar;
import norsavio.baedaltong.season2.app.common.widget.viewpager.StableViewPager;

public class ActivityOrderlistBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The root sits at slot 0. The toolbar, tabs and pager are found by id in slots 1 to 3, for 4
    // slots in all.
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.tablayout, 2);
    sViewsWithIds.put(R.id.pager, 3);
  }

  // pending rebind bits; -1 marks everything dirty
  private long mDirtyFlags = -1L;
  // views
  private final ConstraintLayout rootLayout;
  public final BdtTitleToolBar toolBar;
  public final SmartTabLayout tabLayout;
  public final StableViewPager pager;

  public ActivityOrderlistBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // 0 observable slots, because no field is watched. As a result, onFieldChange never gets a
    // call it must act on.
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.pager = (StableViewPager) bindings[3];
    this.tabLayout = (SmartTabLayout) bindings[2];
    this.toolBar = (BdtTitleToolBar) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1 is the only bit this class uses. It just marks that one binding pass is still due.
      mDirtyFlags = 0x1L;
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
  protected boolean onFieldChange(int localFieldId, Object object, int variableId) {
    // There are no cases, so every notice returns false and no rebind is scheduled.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so this pass only clears the pending bit, after which hasPendingBindings() returns false.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
