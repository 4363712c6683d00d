/*
 * Binds the settings screen's views to a SettingViewModel and sends its clicks back to that model.
 * setViewModel stores the model and registers it for property-change callbacks. onFieldChange and
 * onChangeViewModel turn each reported change into a bit in mDirtyFlags. executeBindings later
 * reads only the getters behind the set bits and pushes the results into the version text and the
 * logout button's text and background; after a full invalidation it also attaches the four click
 * listeners. Each click reaches _internalCallbackOnClick as a source id and is forwarded to
 * whatever view model is current at that moment.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.setting.SettingViewModel;

/**
 * Implementing the Listener interface lets each OnClickListener wrapper created in the constructor
 * call back into this object, tagged with its own numeric source id.
 */
public class FragmentSettingBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * With no id map, mapBindings finds every bound view through its binding tag alone.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final Button logoutButton;

    public final LinearLayout noticeLayout;

    public final LinearLayout helpLayout;

    /**
     * Root of the layout, at index 0 of the bindings array.
     */
    private final ScrollView scrollView;

    public final LinearLayout versionLayout;

    public final TextView versionTextView;
    // variables
    private SettingViewModel viewModel;

    // bit set of the bindings that still have to be executed
    private long mDirtyFlags = -1;

    public FragmentSettingBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, local field id 0, which setViewModel fills with the
        // view model.
        super(bindingComponent, root, 1);
        // Returns a 6-entry array indexed by each view's binding number; bindings[0] is the root
        // ScrollView.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, sViewsWithIds);
        this.logoutButton = (Button) bindings[2];
        // Clears the binding tag that mapBindings used to find this view, so the view's tag is
        // left free.
        this.logoutButton.setTag(null);
        this.noticeLayout = (LinearLayout) bindings[4];
        this.noticeLayout.setTag(null);
        this.helpLayout = (LinearLayout) bindings[3];
        this.helpLayout.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.versionLayout = (LinearLayout) bindings[5];
        this.versionLayout.setTag(null);
        this.versionTextView = (TextView) bindings[1];
        this.versionTextView.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 4);
        // Each wrapper carries the source id that _internalCallbackOnClick switches on;
        // executeBindings puts 1 on logoutButton, 2 on helpLayout, 3 on noticeLayout and 4 on
        // versionLayout.
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Replaces the field's initial -1 with 0x10, so the first pass recomputes every value and
        // attaches the listeners.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x10 is in every mask that executeBindings tests (0x13, 0x19, 0x15 and 0x10), so
            // a plain assignment is enough to refresh everything.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means executeBindings still has work. The lock is needed because change
        // callbacks write these flags.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.viewModel is accepted; returning false tells the caller that this layout has no
        // variable with that id.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((SettingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(SettingViewModel viewModel) {
        // Swaps the object watched in slot 0, so later property changes of the new model arrive at
        // onFieldChange with localFieldId 0 and the old model's changes are no longer heard.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 is in all three data masks, so every bound value is re-read from the new
            // model. The click listeners are not reattached because they read the field only when
            // a click happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules executeBindings instead of running it at once, so several changes in a row are
        // applied in one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable slot; changes from any other slot are ignored.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((SettingViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(SettingViewModel ViewModel, int fieldId) {
        // Maps each property id to a dirty bit. Id 0 (the whole object) sets 0x1; 26 sets 0x2,
        // which is read by the version-text mask 0x13; 69 sets 0x4, read by the background mask
        // 0x15; 70 sets 0x8, read by the logout-text mask 0x19. Returning true asks the base class
        // to rebind, and any other id returns false and changes nothing.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 26: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 69: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 70: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the flags and clears them under the lock. A change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingViewModel viewModel = this.viewModel;
        String viewModelAppVersion = null;
        String versionText = null;
        String viewModelLogoutText = null;
        int viewModelLogoutBackgroundResource = 0;
        Drawable logoutBackground = null;

        // 0x1f is the union of every bit, so the view model is read only when some binding is
        // dirty.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Example: a change to field 26 leaves flags at 0x2. Then 0x2 & 0x13 is nonzero, so
            // the version text is rebuilt, while 0x2 & 0x19 and 0x2 & 0x15 are zero, so the logout
            // text and background stay untouched.
            if ((dirtyFlags & 0x13L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.version
                        viewModelAppVersion = viewModel.getVersion();
                    }

                // Runs even when the view model is null; the format argument is then null.
                versionText = versionTextView.getResources().getString(R.string.text_current_app_version, viewModelAppVersion);
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.versionMessage
                        viewModelLogoutText = viewModel.getVersionMessage();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.versionIcon
                        viewModelLogoutBackgroundResource = viewModel.getVersionIcon();
                    }

                    // Turns the resource id from getVersionIcon into a Drawable using the root
                    // view's context.
                    logoutBackground = ContextCompat.getDrawable(getRoot().getContext(), viewModelLogoutBackgroundResource);
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            ViewBindingAdapter.setBackground(this.logoutButton, logoutBackground);
        }
        // Only a full invalidation sets 0x10, so the listeners are attached once rather than on
        // every model change.
        if ((dirtyFlags & 0x10L) != 0) {

            this.logoutButton.setOnClickListener(mCallback1);
            this.noticeLayout.setOnClickListener(mCallback3);
            this.helpLayout.setOnClickListener(mCallback2);
            this.versionLayout.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The logout button's label comes from getVersionMessage.
            TextViewBindingAdapter.setText(this.logoutButton, viewModelLogoutText);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            TextViewBindingAdapter.setText(this.versionTextView, versionText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {

        // Reads the viewModel field at click time, so a click follows the latest setViewModel. A
        // click that arrives before any model is set does nothing.
        switch(sourceId) {
            case 1: {
                final SettingViewModel _viewModel = viewModel;
                final boolean _viewMobNull = _viewModel != null;
                if (_viewMobNull) {

                    _viewModel.onVersionInfoClick();
                }

                break;
            }
            case 2: {
                final SettingViewModel _viewModel = viewModel;
                final boolean _viewMobNull = _viewModel != null;
                if (_viewMobNull) {

                    _viewModel.onLocationSettingClick();
                }

                break;
            }
            case 3: {
                final SettingViewModel _viewModel = viewModel;
                final boolean _viewMobNull = _viewModel != null;
                if (_viewMobNull) {

                    _viewModel.onNotificationSettingClick();
                }

                break;
            }
            case 4: {
                final SettingViewModel _viewModel = viewModel;
                final boolean _viewMobNull = _viewModel != null;
                if (_viewMobNull) {

                    _viewModel.onStipulationClick();
                }

                break;
            }
        }
    }
    // Listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback4;
}
