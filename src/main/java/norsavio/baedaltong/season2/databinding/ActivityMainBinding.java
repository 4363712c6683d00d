/*
 * Binds the main screen's layout to a MainViewModel, which drives the title text's message and
 * whether that text is shown. The constructor finds the views and calls invalidateAll, which
 * schedules the first binding pass. setViewModel registers the model for change notices.
 * onFieldChange turns each notice into a bit in mDirtyFlags. executeBindings later reads and
 * clears those bits, then updates only the views whose masks match.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtMainToolBar;
import norsavio.baedaltong.season2.app.ui.main.controller.MainViewModel;

public class ActivityMainBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Views that have an id but no bound value are found by id. Each entry gives the view's slot
    // in the array mapBindings fills: slots 2 to 5 here, after the root at 0 and the title text at
    // 1.
    sViewsWithIds.put(R.id.contentsView, 2);
    sViewsWithIds.put(R.id.appdelegate_nav_bar, 3);
    sViewsWithIds.put(R.id.container_main, 4);
    sViewsWithIds.put(R.id.container_side_menu, 5);
  }

  // views
  public final DrawerLayout drawerLayout;
  public final BdtMainToolBar toolBar;
  public final ConstraintLayout contentsLayout;
  public final FrameLayout mainContainer;
  public final NavigationView sideMenuView;
  public final TextView titleText;
  // variables
  private MainViewModel viewModel;
  // pending rebind bits, one per observed property; -1 marks everything dirty
  private long mDirtyFlags = -1L;

  public ActivityMainBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // The 1 reserves one observable slot, local field id 0, which setViewModel uses for the view
    // model.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.toolBar = (BdtMainToolBar) bindings[3];
    this.mainContainer = (FrameLayout) bindings[4];
    this.sideMenuView = (NavigationView) bindings[5];
    this.contentsLayout = (ConstraintLayout) bindings[2];
    this.drawerLayout = (DrawerLayout) bindings[0];
    // The root and the title text are bound views found through their layout tag, and that tag is
    // cleared once they are mapped.
    this.drawerLayout.setTag(null);
    this.titleText = (TextView) bindings[1];
    this.titleText.setTag(null);
    setRootTag(root);
    // This must run after every field is set, because it schedules the first executeBindings pass.
    // It also replaces the -1 start value of mDirtyFlags with the single bit 0x8.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x8 is the full-refresh bit. Both masks in executeBindings (0xb and 0xd) include it, so
      // the title text and its visibility are both redone.
      mDirtyFlags = 0x8L;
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
    if (BR.viewModel == variableId) {
      setViewModel((MainViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(MainViewModel viewModel) {
    // Moves the change listener from any earlier model to this one, so its property notices arrive
    // in onFieldChange as local field 0.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int variableId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((MainViewModel) object, variableId);
    }
    return false;
  }

  /**
   * Turns a notice into a dirty bit: BR._all sets 0x1, id 130 sets 0x2 and id 131 sets 0x4. Any
   * other id returns false and changes nothing.
   */
  private boolean onChangeViewModel(MainViewModel ViewModel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 130) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 131) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Reads and clears the flags under the lock, so a change that arrives during this pass sets
      // fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    int messageResIdInt0 = 0;
    boolean bannerVisibilityBoolean0 = false;
    MainViewModel viewModel = this.viewModel;

    if ((dirtyFlags & 0xfL) != 0) {


      // 0xb is 0x8|0x2|0x1, so a full refresh, a new model or id 130 rereads the message resource.
      // Id 131 alone (bit 0x4) skips this step.
      if ((dirtyFlags & 0xbL) != 0) {

        if (viewModel != null) {
          // read viewModel.messageResId
          messageResIdInt0 = viewModel.getMessageResId();
        }
      }
      // 0xd is 0x8|0x4|0x1. For example, with only 0x4 set, the title text is left alone and only
      // the visibility call runs.
      if ((dirtyFlags & 0xdL) != 0) {

        if (viewModel != null) {
          // read viewModel.bannerVisibility
          bannerVisibilityBoolean0 = viewModel.isBannerVisible();
        }
      }
    }
    if ((dirtyFlags & 0xbL) != 0) {
      this.titleText.setText(messageResIdInt0);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      // With no model the values stay at their defaults, 0 and false, and the null model is still
      // passed to animateViewVisibility.
      MainViewModel.animateViewVisibility(this.titleText, bannerVisibilityBoolean0, viewModel);
    }
  }
}
