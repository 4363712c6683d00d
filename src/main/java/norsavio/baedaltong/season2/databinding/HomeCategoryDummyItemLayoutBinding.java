/*
 * Holds the views of a category item layout that has no variables and no bound expressions: the
 * constructor finds the root by its binding tag and categoryImageView by its id, and
 * executeBindings only clears the dirty flag.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import norsavio.baedaltong.season2.R;

public class HomeCategoryDummyItemLayoutBinding extends ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.category_imageview, 1);
  }
  // views
  public final android.support.constraint.ConstraintLayout rootLayout;
  public final android.widget.ImageView categoryImageView;

  // state
  private long mDirtyFlags = -1L;

  public HomeCategoryDummyItemLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // Zero observable slots, since nothing in this layout watches a model.
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.categoryImageView = (android.widget.ImageView) bindings[1];
    // categoryImageView came from sViewsWithIds, so unlike the root it has no binding tag to
    // clear.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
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
  public boolean setVariable(int variableId, Object variable)  {
    // Returns true for every id and stores nothing, so any variable passed in is ignored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The flag is reset so hasPendingBindings turns false; no view is touched.
      long dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }
  }
}
