/*
 * Binds a UserInfoViewModel to the user-info screen by giving each observable model property its
 * own bit in mDirtyFlags and, in executeBindings, calling only the getters whose bits are set
 * before pushing the results into the matching views. setViewModel and the model's property
 * notifications, which arrive through onFieldChange, set bits and request a rebind. invalidateAll
 * sets 0x800, which every binding mask includes, so the first pass after construction fills every
 * view and attaches the click listeners. Clicks travel from six OnClickListener wrappers into
 * _internalCallbackOnClick, which forwards each case number to one view-model handler. mDirtyFlags
 * is read and written only inside synchronized(this) blocks.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.view.View;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.helper.bindingadapter.ViewBindingAdapters;
import norsavio.baedaltong.season2.app.ui.userinfo.controller.UserInfoViewModel;

public class FragmentUserInfoBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
  /**
   * No included layouts, so mapBindings resolves every view from this layout alone.
   */
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views listed here are located by their resource id, not by a binding tag; the value is the
   * view's slot in the bindings array.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.container_profile, 14);
  }
  // views
  public final android.widget.LinearLayout nicknameLayout;
  public final android.widget.LinearLayout birthdayLayout;
  public final android.widget.LinearLayout phoneLayout;
  public final android.widget.RelativeLayout profileLayout;
  public final android.widget.ImageView profileImageView;
  public final android.widget.ImageView arrowImageView;
  private final android.widget.ScrollView mboundView0;
  private final android.widget.TextView mboundView1;
  private final android.widget.TextView mboundView10;
  private final android.widget.TextView mboundView2;
  public final android.widget.TextView mboundView3;
  public final android.widget.TextView birthdayTextView;
  public final android.widget.TextView genderTextView;
  public final android.widget.TextView idTextView;
  public final android.widget.TextView passwordTextView;
  // variables
  private UserInfoViewModel viewModel;

  // listeners
  private final android.view.View.OnClickListener mCallback5;
  private final android.view.View.OnClickListener mCallback2;
  private final android.view.View.OnClickListener mCallback6;
  private final android.view.View.OnClickListener mCallback3;
  private final android.view.View.OnClickListener mCallback7;
  private final android.view.View.OnClickListener mCallback4;

  // state
  private long mDirtyFlags = -1L;

  /**
   * super's third argument reserves one observable slot, the one setViewModel registers as local
   * field 0.
   */
  public FragmentUserInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    // Returns a 15-slot array indexed by binding index: tagged views fill slots 0 to 13 and
    // container_profile fills slot 14 through sViewsWithIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
    this.nicknameLayout = (android.widget.LinearLayout) bindings[10];
    // Clearing the tag removes the binding marker mapBindings used to find the view, so the view's
    // tag is free for other use.
    this.nicknameLayout.setTag(null);
    this.birthdayLayout = (android.widget.LinearLayout) bindings[5];
    this.birthdayLayout.setTag(null);
    this.phoneLayout = (android.widget.LinearLayout) bindings[7];
    this.phoneLayout.setTag(null);
    // profileLayout was found by id rather than by tag, so it has no binding tag to clear.
    this.profileLayout = (android.widget.RelativeLayout) bindings[14];
    this.profileImageView = (android.widget.ImageView) bindings[1];
    this.profileImageView.setTag(null);
    this.arrowImageView = (android.widget.ImageView) bindings[2];
    this.arrowImageView.setTag(null);
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[6];
    this.mboundView1.setTag(null);
    this.mboundView10 = (android.widget.TextView) bindings[8];
    this.mboundView10.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[9];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[4];
    this.mboundView3.setTag(null);
    this.birthdayTextView = (android.widget.TextView) bindings[12];
    this.birthdayTextView.setTag(null);
    this.genderTextView = (android.widget.TextView) bindings[3];
    this.genderTextView.setTag(null);
    this.idTextView = (android.widget.TextView) bindings[11];
    this.idTextView.setTag(null);
    this.passwordTextView = (android.widget.TextView) bindings[13];
    this.passwordTextView.setTag(null);
    // Associates the root view with this binding so the binding can be fetched from the view
    // later.
    setRootTag(root);
    // listeners
    mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 3);
    // The second argument is the case number in _internalCallbackOnClick, not the field's suffix.
    // For example, mCallback2 carries 1 (onClickNickname) and mCallback3 carries 4
    // (onClickCashbag). The cases follow the views' binding indices 3, 5, 7, 10, 12 and 13.
    mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 1);
    mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 5);
    mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 4);
    mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 6);
    // invalidateAll runs last, after every view and listener field is assigned, because the rebind
    // it schedules touches all of them.
    mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assignment instead of OR is enough here, because 0x800 alone satisfies every mask that
      // executeBindings tests; it also replaces the initial -1L.
      mDirtyFlags = 0x800L;
    }
    // Only schedules executeBindings; views are not updated inside this call.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit counts, whether it came from setViewModel, a property change or invalidateAll.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Only BR.viewModel is accepted; returning false tells the caller that this layout has no such
    // variable.
    if (BR.viewModel == variableId) {
      setViewModel((norsavio.baedaltong.season2.app.ui.userinfo.controller.UserInfoViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(UserInfoViewModel ViewModel) {
    // Moves the property-change listener from the previous model to this one, so notifications
    // from the old model stop reaching onFieldChange.
    updateRegistration(0, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
      // Bit 0x1 is in every model-derived mask, so a new model refreshes every view; the listeners
      // (0x800 only) are not reattached.
      mDirtyFlags |= 0x1L;
    }
    // Notifies anyone observing the binding itself that its viewModel variable changed.
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId 0 is the slot registered in setViewModel; returning true is what makes the base
    // class schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((norsavio.baedaltong.season2.app.ui.userinfo.controller.UserInfoViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(UserInfoViewModel ViewModel, int fieldId) {
    // Each property id sets one bit that a single mask tests. For example, id 137 sets 0x2, which
    // only 0x803 checks, so just profileImageView reloads; an unlisted id returns false and
    // triggers nothing.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          // Id 0 stands for the whole model changing and is handled like a new model.
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      case 137: {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
      case 125: {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
      case 85: {
        synchronized(this) {
          mDirtyFlags |= 0x8L;
        }
        return true;
      }
      case 55: {
        synchronized(this) {
          mDirtyFlags |= 0x10L;
        }
        return true;
      }
      case 101: {
        synchronized(this) {
          mDirtyFlags |= 0x20L;
        }
        return true;
      }
      case 8: {
        synchronized(this) {
          mDirtyFlags |= 0x40L;
        }
        return true;
      }
      case 18: {
        synchronized(this) {
          mDirtyFlags |= 0x80L;
        }
        return true;
      }
      case 35: {
        synchronized(this) {
          mDirtyFlags |= 0x100L;
        }
        return true;
      }
      case 126: {
        synchronized(this) {
          mDirtyFlags |= 0x200L;
        }
        return true;
      }
      case 136: {
        synchronized(this) {
          mDirtyFlags |= 0x400L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Snapshot and clear under the lock: a notification arriving during this pass sets fresh bits
    // and schedules another pass instead of being wiped.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These defaults apply when the model is null: ints 0, booleans false, strings and drawables
    // null.
    int viewModelPhoneTextColor = 0;
    int viewModelProfileImageResId = 0;
    int viewModelPhoneIconResId = 0;
    boolean viewModelHasPhoneIcon = false;
    int viewModelArrowImageResId = 0;
    boolean viewModelHasArrowImage = false;
    java.lang.String viewModelPhoneText = null;
    java.lang.String viewModelGender = null;
    java.lang.String viewModelProfileSubText = null;
    java.lang.String viewModelBirthday = null;
    boolean viewModelBirthdayNull = false;
    java.lang.String viewModelOcbText = null;
    Drawable viewModelPhoneBackground = null;
    UserInfoViewModel viewModel = this.viewModel;

    // flag bits above 0x800 record which side of a conditional binding was taken
    if ((dirtyFlags & 0xfffL) != 0) {
      // With a null model the color stays 0 and is still applied to both mboundView10 and
      // mboundView2 below.
      if ((dirtyFlags & 0x881L) != 0) {
          int viewModelPhoneTextColorResId = 0;
          if (viewModel != null) {
            viewModelPhoneTextColorResId = viewModel.getPasswordTextColorRes();
            // Resolves the resource id to an ARGB color through the root view's context.
            viewModelPhoneTextColor = android.support.v4.content.ContextCompat.getColor(getRoot().getContext(), viewModelPhoneTextColorResId);
          }
      }
      if ((dirtyFlags & 0x803L) != 0) {
        if (viewModel != null) {
          // The raw resource id is passed to ViewBindingAdapters.setDrawableResId; no drawable is
          // loaded here.
          viewModelProfileImageResId = viewModel.getLevelIconRes();
        }
      }
      if ((dirtyFlags & 0x901L) != 0) {
          if (viewModel != null) {
            viewModelPhoneIconResId = viewModel.getPasswordArrowRes();
          }
          // A resource id of 0 or less means no icon. For example, 0 gives false, so 0x4000 is
          // set, no drawable is loaded, and the right drawable is cleared at the later guard.
          viewModelHasPhoneIcon = viewModelPhoneIconResId > 0;
          if((dirtyFlags & 0x901L) != 0) {
            if(viewModelHasPhoneIcon) {
                dirtyFlags |= 0x8000L;
            }
            else {
                dirtyFlags |= 0x4000L;
            }
          }
      }
      if ((dirtyFlags & 0x805L) != 0) {
          if (viewModel != null) {
            // arrowImageView is driven by getProfileIconRes with the same rule: only a positive id
            // marks 0x2000 and gets a drawable.
            viewModelArrowImageResId = viewModel.getProfileIconRes();
          }
          viewModelHasArrowImage = viewModelArrowImageResId > 0;
          if((dirtyFlags & 0x805L) != 0) {
            if(viewModelHasArrowImage) {
                dirtyFlags |= 0x2000L;
            }
            else {
                dirtyFlags |= 0x1000L;
            }
          }
      }
      if ((dirtyFlags & 0xa01L) != 0) {
          int viewModelPhoneTextResId = 0;
          if (viewModel != null) {
            viewModelPhoneTextResId = viewModel.getPasswordMessageRes();
          }

          // The message resource id is looked up as a string through the root view's context and
          // then becomes mboundView2's text.
          viewModelPhoneText = getRoot().getContext().getString(viewModelPhoneTextResId);
      }
      if ((dirtyFlags & 0x809L) != 0) {
        if (viewModel != null) {
          // This value is what genderTextView displays.
          viewModelGender = viewModel.getUserName();
        }
      }
      if ((dirtyFlags & 0x811L) != 0) {
        if (viewModel != null) {
          // This value is what mboundView3 displays.
          viewModelProfileSubText = viewModel.getUserId();
        }
      }
      if ((dirtyFlags & 0x821L) != 0) {
          if (viewModel != null) {
            viewModelBirthday = viewModel.getFormattedPhoneNumber();
          }
          // A null (uncertified) phone number makes mboundView1 show txt_empty_user_info.
          viewModelBirthdayNull = viewModelBirthday == null;
          if((dirtyFlags & 0x821L) != 0) {
            if(viewModelBirthdayNull) {
                dirtyFlags |= 0x80000L;
            }
            else {
                dirtyFlags |= 0x40000L;
            }
          }
      }
      if ((dirtyFlags & 0xc01L) != 0) {
        boolean viewModelHasOcbNumber = false;
        if (viewModel != null) {
          viewModelHasOcbNumber = viewModel.hasOkCashbagCard();
        }
        if((dirtyFlags & 0xc01L) != 0) {
          if(viewModelHasOcbNumber) {
              dirtyFlags |= 0x20000L;
          }
          else {
              dirtyFlags |= 0x10000L;
          }
        }

        // idTextView never shows the number itself, only one of two fixed strings chosen by
        // hasOkCashbagCard.
        viewModelOcbText = viewModelHasOcbNumber ? this.idTextView.getResources().getString(R.string.txt_ocb_number_exist) : this.idTextView.getResources().getString(R.string.txt_empty_user_info);
      }
      if ((dirtyFlags & 0x841L) != 0) {
          int viewModelPhoneBackgroundResId = 0;
          if (viewModel != null) {
            viewModelPhoneBackgroundResId = viewModel.getPasswordBackgroundRes();
          }

          // Resolves the background resource id to the drawable that becomes phoneLayout's
          // background.
          viewModelPhoneBackground = android.support.v4.content.ContextCompat.getDrawable(getRoot().getContext(), viewModelPhoneBackgroundResId);
      }
    }
    // Computed outside the 0xfff block; because 0x821 lies inside 0xfff, viewModelBirthday and
    // viewModelBirthdayNull were set above whenever this runs.
    java.lang.String viewModelBirthdayText = null;
    if ((dirtyFlags & 0x821L) != 0) {
      viewModelBirthdayText = viewModelBirthdayNull ? this.mboundView1.getResources().getString(R.string.txt_empty_user_info) : viewModelBirthday;
    }
    Drawable viewModelArrowImage = null;
    // 0x2000 is set in this pass only for a positive arrow resource id, so getDrawable here never
    // receives 0.
    if ((dirtyFlags & 0x2000L) != 0) {
      viewModelArrowImage = android.support.v4.content.ContextCompat.getDrawable(getRoot().getContext(), viewModelArrowImageResId);
    }
    Drawable viewModelPhoneIcon = null;
    if ((dirtyFlags & 0x8000L) != 0) {
      viewModelPhoneIcon = android.support.v4.content.ContextCompat.getDrawable(getRoot().getContext(), viewModelPhoneIconResId);
    }
    // Forces null when the arrow bits are clean or there is no image, so that setImageDrawable
    // clears the view. For example, getProfileIconRes returning 0 leaves arrowImageView empty.
    if ((dirtyFlags & 0x805L) == 0 || !viewModelHasArrowImage) {
      viewModelArrowImage = null;
    }
    if ((dirtyFlags & 0x901L) == 0 || !viewModelHasPhoneIcon) {
      viewModelPhoneIcon = null;
    }
    // Listeners are attached only on an invalidate-all pass, which the constructor triggers; later
    // model changes leave them in place.
    if ((dirtyFlags & 0x800L) != 0) {
      // Through the case numbers, nicknameLayout goes to onClickCashbag, birthdayLayout to
      // onClickPhone, phoneLayout to onClickPassword, birthdayTextView to onClickAccountSettings,
      // genderTextView to onClickNickname and passwordTextView to onClickLogout.
      this.nicknameLayout.setOnClickListener(mCallback3);
      this.birthdayLayout.setOnClickListener(mCallback4);
      this.phoneLayout.setOnClickListener(mCallback5);
      this.birthdayTextView.setOnClickListener(mCallback6);
      this.genderTextView.setOnClickListener(mCallback2);
      this.passwordTextView.setOnClickListener(mCallback7);
    }
    if ((dirtyFlags & 0x841L) != 0) {
      android.databinding.adapters.ViewBindingAdapter.setBackground(this.phoneLayout, viewModelPhoneBackground);
    }
    if ((dirtyFlags & 0x803L) != 0) {
      ViewBindingAdapters.setDrawableResId(this.profileImageView, viewModelProfileImageResId);
    }
    if ((dirtyFlags & 0x805L) != 0) {
      android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.arrowImageView, viewModelArrowImage);
    }
    if ((dirtyFlags & 0x821L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelBirthdayText);
    }
    if ((dirtyFlags & 0x881L) != 0) {
      // One color, from getPasswordTextColorRes, is shared by two text views.
      this.mboundView10.setTextColor(viewModelPhoneTextColor);
      this.mboundView2.setTextColor(viewModelPhoneTextColor);
    }
    if ((dirtyFlags & 0x901L) != 0) {
      // A null drawable removes any right-hand drawable mboundView2 had.
      android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.mboundView2, viewModelPhoneIcon);
    }
    if ((dirtyFlags & 0xa01L) != 0) {
      // mboundView2 takes its color, right drawable and text from three separate bits (0x80,
      // 0x100, 0x200), so each can refresh without the others.
      android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelPhoneText);
    }
    if ((dirtyFlags & 0x811L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelProfileSubText);
    }
    if ((dirtyFlags & 0x809L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.genderTextView, viewModelGender);
    }
    if ((dirtyFlags & 0xc01L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.idTextView, viewModelOcbText);
    }
  }
  // Listener Stub Implementations

  @Override
  public final void _internalCallbackOnClick(int arg0, android.view.View callbackArg_0) {
    // Clicks arriving while the view model is null are ignored.
    switch(arg0) {
      // Reached from genderTextView.
      case 1: {
        UserInfoViewModel viewModel = this.viewModel;
        if (viewModel != null) {
          viewModel.onClickNickname();
        }
        break;
      }
      // Reached from birthdayLayout.
      case 2: {
        UserInfoViewModel viewModel = this.viewModel;
        if (viewModel != null) {
          viewModel.onClickPhone();
        }
        break;
      }
      // Reached from phoneLayout.
      case 3: {
        UserInfoViewModel viewModel = this.viewModel;
        if (viewModel != null) {
          viewModel.onClickPassword();
        }
        break;
      }
      // Reached from nicknameLayout.
      case 4: {
        UserInfoViewModel viewModel = this.viewModel;
        if (viewModel != null) {
          viewModel.onClickCashbag();
        }
        break;
      }
      // Reached from birthdayTextView.
      case 5: {
        UserInfoViewModel viewModel = this.viewModel;
        if (viewModel != null) {
          viewModel.onClickAccountSettings();
        }
        break;
      }
      // Reached from passwordTextView.
      case 6: {
        UserInfoViewModel viewModel = this.viewModel;
        if (viewModel != null) {
          viewModel.onClickLogout();
        }
        break;
      }
    }
  }
}
