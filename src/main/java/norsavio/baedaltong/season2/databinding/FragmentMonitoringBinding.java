/*
 * Wires the six menu rows of a monitoring screen to a MonitoringFragmentViewModel. Each row gets
 * its own click listener carrying a position from 1 to 6. Every click lands in
 * _internalCallbackOnClick(), which calls the matching view-model action when a view model is set.
 * The list view is exposed for the caller to fill; no view-model data is bound to any view here.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.log.monitoring.MonitoringFragmentViewModel;

/**
 * Binds MonitoringFragmentViewModel to six menu items and a list. 0x2 is the initial bind. 0x1
 * (view model replaced) updates no view, because executeBindings() reads nothing from the view model.
 */
public class FragmentMonitoringBinding extends ViewDataBinding
    implements android.databinding.generated.callback.OnClickListener.Listener {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Only the list lacks a binding tag, so it is located by id into slot 7.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.rv_monitoring_list, 7);
  }

  public final LinearLayout firstMenuLayout;
  public final LinearLayout thirdMenuLayout;
  public final LinearLayout sixthMenuLayout;
  public final LinearLayout fourthMenuLayout;
  public final LinearLayout fifthMenuLayout;
  public final LinearLayout secondMenuLayout;

  public final RecyclerView monitoringList;

  // views
  private final LinearLayout rootLayout;
  // listeners
  private final View.OnClickListener thirdClickListener;
  private final View.OnClickListener fourthClickListener;
  private final View.OnClickListener firstClickListener;
  private final View.OnClickListener secondClickListener;
  private final View.OnClickListener fifthClickListener;
  private final View.OnClickListener sixthClickListener;

  /**
   * Read at click time, so each click goes to whichever view model is set when it happens.
   */
  private MonitoringFragmentViewModel viewModel;
  // bit flags of the bindings that still have to be executed
  private long dirtyFlags = -1;

  public FragmentMonitoringBinding(android.databinding.DataBindingComponent bindingComponent,
                                   View root) {
    // The 1 is the number of observable fields; the view model is local field 0.
    super(bindingComponent, root, 1);
    // Eight slots: seven tagged views, plus the list found through sViewsWithIds.
    final Object[] bindings =
        mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.firstMenuLayout = (LinearLayout) bindings[1];
    this.firstMenuLayout.setTag(null);
    this.thirdMenuLayout = (LinearLayout) bindings[3];
    this.thirdMenuLayout.setTag(null);
    this.sixthMenuLayout = (LinearLayout) bindings[6];
    this.sixthMenuLayout.setTag(null);
    this.fourthMenuLayout = (LinearLayout) bindings[4];
    this.fourthMenuLayout.setTag(null);
    this.fifthMenuLayout = (LinearLayout) bindings[5];
    this.fifthMenuLayout.setTag(null);
    this.secondMenuLayout = (LinearLayout) bindings[2];
    this.secondMenuLayout.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // The list's tag is not cleared, because it was matched by id rather than by a binding tag.
    this.monitoringList = (RecyclerView) bindings[7];
    setRootTag(root);
    // listeners
    this.thirdClickListener =
        new android.databinding.generated.callback.OnClickListener(this, 3);
    this.fourthClickListener =
        new android.databinding.generated.callback.OnClickListener(this, 4);
    this.firstClickListener =
        new android.databinding.generated.callback.OnClickListener(this, 1);
    this.secondClickListener =
        new android.databinding.generated.callback.OnClickListener(this, 2);
    this.fifthClickListener =
        new android.databinding.generated.callback.OnClickListener(this, 5);
    this.sixthClickListener =
        new android.databinding.generated.callback.OnClickListener(this, 6);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the only bit executeBindings() checks, so this alone attaches every listener.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((MonitoringFragmentViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(MonitoringFragmentViewModel viewModel) {
    // Moves the property listener to the new view model, so its notifications reach
    // onFieldChange() with local id 0.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  public MonitoringFragmentViewModel getViewModel() {
    return viewModel;
  }

  @Override
  protected boolean onFieldChange(
      int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeViewModel((MonitoringFragmentViewModel) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModel(MonitoringFragmentViewModel ViewModel, int fieldId) {
    // Only a whole-object notification is recognised; any specific property id returns false and
    // schedules nothing.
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
    long dirtyFlags;
    synchronized (this) {
      // Takes a snapshot of the bits and clears them under the lock, so bits set meanwhile wait
      // for the next pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    long dirtyFlagsInt1 = dirtyFlags & 0x2L;
    if (dirtyFlagsInt1 != 0) {
      this.firstMenuLayout.setOnClickListener(firstClickListener);
      this.thirdMenuLayout.setOnClickListener(thirdClickListener);
      this.sixthMenuLayout.setOnClickListener(sixthClickListener);
      this.fourthMenuLayout.setOnClickListener(fourthClickListener);
      this.fifthMenuLayout.setOnClickListener(fifthClickListener);
      this.secondMenuLayout.setOnClickListener(secondClickListener);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int position, View v) {
    // Rows map to actions as follows: 1 showAll, 2 showGtm, 3 showApi, 4 clearTrackingCodes, 5
    // shareClicked, 6 closeClicked. Any other position is ignored, as is any click while no view
    // model is set.
    switch (position) {
      case 1: {
        MonitoringFragmentViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);

        if (viewModelJavaLangObjectNull) {
          viewModel.showAll();
        }
        break;
      }
      case 2: {
        MonitoringFragmentViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);

        if (viewModelJavaLangObjectNull) {
          viewModel.showGtm();
        }
        break;
      }
      case 3: {
        MonitoringFragmentViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);

        if (viewModelJavaLangObjectNull) {
          viewModel.showApi();
        }
        break;
      }
      case 4: {
        MonitoringFragmentViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);

        if (viewModelJavaLangObjectNull) {
          viewModel.clearTrackingCodes();
        }
        break;
      }
      case 5: {
        MonitoringFragmentViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);

        if (viewModelJavaLangObjectNull) {
          viewModel.shareClicked();
        }
        break;
      }
      case 6: {
        MonitoringFragmentViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);

        if (viewModelJavaLangObjectNull) {
          viewModel.closeClicked();
        }
        break;
      }
    }
  }
}
