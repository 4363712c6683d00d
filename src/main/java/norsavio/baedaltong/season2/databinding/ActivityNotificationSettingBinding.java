/*
 * Binds the notification-settings screen to a NotificationSettingViewModel. Three switches show
 * the push, email and SMS agreement states, and two setting groups are hidden unless the user is
 * logged in. Model notices become bits in mDirtyFlags through onChangeViewModel. executeBindings
 * rereads only the matching getters. Each switch change goes through
 * _internalCallbackOnCheckedChanged to the matching model setter, using the model held at that
 * moment. Values flow one way into the views, and the switches report back only through these
 * callbacks.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar;
import norsavio.baedaltong.season2.app.ui.setting.NotificationSettingViewModel;

/**
 * Implementing the checked-change Listener lets one method handle all three switches, told apart
 * by source id.
 */
public class ActivityNotificationSettingBinding extends ViewDataBinding implements android.databinding.generated.callback.OnCheckedChangeListener.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 6 to 10 hold views found by id with nothing bound. Slots 0 to 5 are the tagged views
    // that are bound, for 11 slots in all.
    sViewsWithIds.put(R.id.toolbar, 6);
    sViewsWithIds.put(R.id.layout_event_push, 7);
    sViewsWithIds.put(R.id.event_push_textview, 8);
    sViewsWithIds.put(R.id.agree_sms_textview, 9);
    sViewsWithIds.put(R.id.agree_email_textview, 10);
  }

  // views
  public final BdtTitleToolBar toolBar;
  private final LinearLayout emailSettingLayout;
  private final LinearLayout pushSettingLayout;
  private final LinearLayout rootLayout;
  public final RelativeLayout eventPushLayout;
  public final Switch emailSwitch;
  public final Switch pushSwitch;
  public final Switch smsSwitch;
  public final TextView agreeEmailText;
  public final TextView agreeSmsText;
  public final TextView eventPushText;
  // variables
  private NotificationSettingViewModel viewModel;
  // pending rebind bits, one per observed property; -1 marks everything dirty
  private long mDirtyFlags = -1L;
  // listeners
  private final android.widget.CompoundButton.OnCheckedChangeListener mCallback12;
  private final android.widget.CompoundButton.OnCheckedChangeListener mCallback13;
  private final android.widget.CompoundButton.OnCheckedChangeListener mCallback14;

  public ActivityNotificationSettingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
    this.agreeEmailText = (TextView) bindings[10];
    this.agreeSmsText = (TextView) bindings[9];
    this.eventPushText = (TextView) bindings[8];
    this.eventPushLayout = (RelativeLayout) bindings[7];
    this.emailSettingLayout = (LinearLayout) bindings[2];
    this.emailSettingLayout.setTag(null);
    this.pushSettingLayout = (LinearLayout) bindings[4];
    this.pushSettingLayout.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.emailSwitch = (Switch) bindings[3];
    this.emailSwitch.setTag(null);
    this.pushSwitch = (Switch) bindings[5];
    this.pushSwitch.setTag(null);
    this.smsSwitch = (Switch) bindings[1];
    this.smsSwitch.setTag(null);
    this.toolBar = (BdtTitleToolBar) bindings[6];
    setRootTag(root);
    // listeners
    mCallback12 = new android.databinding.generated.callback.OnCheckedChangeListener(this, 1);
    mCallback13 = new android.databinding.generated.callback.OnCheckedChangeListener(this, 2);
    mCallback14 = new android.databinding.generated.callback.OnCheckedChangeListener(this, 3);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x20 is the full-refresh bit. Every mask in executeBindings includes it, and it alone
      // attaches the switch listeners.
      mDirtyFlags = 0x20L;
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
      setViewModel((NotificationSettingViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(NotificationSettingViewModel viewModel) {
    // Moves the change listener to this model so its notices reach onFieldChange as local field 0.
    // Only bit 0x1 is set, so the listeners stay attached.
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
        return onChangeViewModel((NotificationSettingViewModel) object, variableId);
    }
    return false;
  }

  /**
   * Bits per notice: BR._all sets 0x1, id 42 sets 0x2, id 61 sets 0x4, id 2 sets 0x8 and id 1 sets
   * 0x10. By the masks below, these refresh the SMS switch, the login-dependent layouts, the email
   * switch and the push switch in turn.
   */
  private boolean onChangeViewModel(NotificationSettingViewModel ViewModel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 42) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 61) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 2) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 1) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Reads and clears the flags under the lock, so a notice that arrives during the pass is
      // kept for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    boolean isLoggedInBoolean0 = false;
    boolean isPushAgreedBoolean1 = false;
    int isLoggedInInt2 = 0;
    NotificationSettingViewModel viewModel = this.viewModel;
    boolean isEmailAgreedBoolean3 = false;
    boolean isSmsAgreedBoolean4 = false;
    if ((dirtyFlags & 0x3fL) != 0) {
      // 0x25 is 0x20|0x4|0x1, so login state is reread on a full refresh, a new model or id 61.
      if ((dirtyFlags & 0x25L) != 0) {

        if (viewModel != null) {
          // read viewModel.isLoggedIn
          isLoggedInBoolean0 = viewModel.isLoggedIn();
        }
        if((dirtyFlags & 0x25L) != 0) {
          if(isLoggedInBoolean0) {
            dirtyFlags |= 0x80L;
          }
          else {
            dirtyFlags |= 0x40L;
          }
        }


        // read viewModel.isLoggedIn ? View.VISIBLE : View.GONE
        isLoggedInInt2 = ((isLoggedInBoolean0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
      // 0x31 is 0x20|0x10|0x1: a full refresh, a new model or id 1.
      if ((dirtyFlags & 0x31L) != 0) {

        if (viewModel != null) {
          // read viewModel.isPushAgreed
          isPushAgreedBoolean1 = viewModel.isPushAgreed();
        }
      }
      // 0x29 is 0x20|0x8|0x1: a full refresh, a new model or id 2.
      if ((dirtyFlags & 0x29L) != 0) {

        if (viewModel != null) {
          // read viewModel.isEmailAgreed
          isEmailAgreedBoolean3 = viewModel.isEmailAgreed();
        }
      }
      // 0x23 is 0x20|0x2|0x1: a full refresh, a new model or id 42.
      if ((dirtyFlags & 0x23L) != 0) {

        if (viewModel != null) {
          // read viewModel.isSmsAgreed
          isSmsAgreedBoolean4 = viewModel.isSmsAgreed();
        }
      }
    }
    if ((dirtyFlags & 0x25L) != 0) {
      // The two groups share one value, so they are always shown or hidden together.
      this.emailSettingLayout.setVisibility(isLoggedInInt2);
      this.pushSettingLayout.setVisibility(isLoggedInInt2);
    }
    if ((dirtyFlags & 0x31L) != 0) {
      android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.pushSwitch, isPushAgreedBoolean1);
    }
    if ((dirtyFlags & 0x20L) != 0) {
      // The inverse listener is null, so no two-way binding writes a switch's state into the
      // model. Changes reach the model only through the callbacks.
      android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.pushSwitch, mCallback14, (android.databinding.InverseBindingListener) null);
      android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.emailSwitch, mCallback13, (android.databinding.InverseBindingListener) null);
      android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.smsSwitch, mCallback12, (android.databinding.InverseBindingListener) null);
    }
    if ((dirtyFlags & 0x29L) != 0) {
      // Once the listeners are attached, a value that flips a switch here also fires its callback
      // and sends that value to the model's setter. On a full pass the push switch is set before
      // attachment, while the email and SMS switches are set after it.
      android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.emailSwitch, isEmailAgreedBoolean3);
    }
    if ((dirtyFlags & 0x23L) != 0) {
      android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.smsSwitch, isSmsAgreedBoolean4);
    }
  }

  // Listener Stub Implementations
  @Override
  public final void _internalCallbackOnCheckedChanged(int sourceId, android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {


    // Each case reads the current model and ignores the change if it is null. callbackArg_1 is the
    // switch's new checked state.
    switch(sourceId) {
      case 1: {
        // viewModel
        NotificationSettingViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.setSmsAgreed(callbackArg_1);
        }
        break;
      }
      case 3: {
        // viewModel
        NotificationSettingViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.setPushAgreed(callbackArg_1);
        }
        break;
      }
      case 2: {
        // viewModel
        NotificationSettingViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.setEmailAgreed(callbackArg_1);
        }
        break;
      }
    }
  }
}
