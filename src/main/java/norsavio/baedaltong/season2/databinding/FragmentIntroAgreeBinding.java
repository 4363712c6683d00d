/*
 * Binds an agreement screen's views to an IntroAgreeViewModel: three boolean properties of the
 * model set the selected state of three check icons and whether the submit button is enabled, and
 * eight views send clicks back to model actions. Property notifications from the model arrive in
 * onFieldChange and become bits in mDirtyFlags. requestRebind then schedules a pass, and
 * executeBindings snapshots the bits and updates only the views whose inputs changed. Click
 * listeners are attached once, on the full-invalidation pass the constructor requests, and they
 * read the current model when they fire.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.textview.SpannableSetTextView;
import norsavio.baedaltong.season2.app.helper.bindingadapter.ViewBindingAdapters;
import norsavio.baedaltong.season2.app.ui.intro.controller.IntroAgreeViewModel;

public class FragmentIntroAgreeBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the views that carry no binding expression, slots 9 to 16, a place in the array that
     * mapBindings fills, so they can be exposed as fields; slots 0 to 8 hold the bound views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.intro_daltong_image, 9);
        sViewsWithIds.put(R.id.intro_agree_title, 10);
        sViewsWithIds.put(R.id.intro_all_agree_layout, 11);
        sViewsWithIds.put(R.id.intro_location_layout, 12);
        sViewsWithIds.put(R.id.intro_location_desc, 13);
        sViewsWithIds.put(R.id.intro_event_receive_layout, 14);
        sViewsWithIds.put(R.id.intro_event_receive_title, 15);
        sViewsWithIds.put(R.id.intro_event_receive_desc, 16);
    }

    public final LinearLayout agreeAllLayout;
    public final Button agreeButton;
    public final AppCompatImageView agreeTitleImage;
    public final LinearLayout allAgreeLayout;
    public final AppCompatImageView agreeCheckIcon;
    public final AppCompatImageView daltongImage;
    public final TextView eventReceiveDesc;
    public final AppCompatImageView locationCheckIcon;
    public final LinearLayout eventReceiveLayout;
    public final SpannableSetTextView eventReceiveTitle;
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView eventCheckIcon;
    public final TextView locationDesc;
    public final LinearLayout termsLayout;
    public final LinearLayout locationLayout;
    public final SpannableSetTextView locationAgreeText;
    private final TextView agreeLinkText;
    private final View.OnClickListener onClickCallback4;
    private final View.OnClickListener onClickCallback5;
    private final View.OnClickListener onClickCallback1;
    private final View.OnClickListener onClickCallback2;
    private final View.OnClickListener onClickCallback3;
    private final View.OnClickListener onClickCallback8;
    private final View.OnClickListener onClickCallback6;
    private final View.OnClickListener onClickCallback7;
    private IntroAgreeViewModel viewModel;
    /**
     * Pending-update bits: 1 for a replaced model or BR._all, 2 for pushAgreed, 4 for allAgreed, 8
     * for locationAgreed and 16 for full invalidation. Every read and write happens under a lock
     * on this binding.
     */
    private long mDirtyFlags = -1L;

    public FragmentIntroAgreeBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the count of observed slots; the view model is the only one, in
        // slot 0.
        super(bindingComponent, root, 1);
        // 17 is the number of views found in the layout, so the array indexes run from 0 to 16.
        Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.agreeAllLayout = (LinearLayout) bindings[7];
        // Clearing the tag removes the binding marker that mapBindings used to find this view, so
        // later code sees an empty tag.
        this.agreeAllLayout.setTag(null);
        this.agreeButton = (Button) bindings[1];
        this.agreeButton.setTag(null);
        this.agreeTitleImage = (AppCompatImageView) bindings[10];
        this.allAgreeLayout = (LinearLayout) bindings[11];
        this.agreeCheckIcon = (AppCompatImageView) bindings[3];
        this.agreeCheckIcon.setTag(null);
        this.daltongImage = (AppCompatImageView) bindings[9];
        this.eventReceiveDesc = (TextView) bindings[16];
        this.locationCheckIcon = (AppCompatImageView) bindings[8];
        this.locationCheckIcon.setTag(null);
        this.eventReceiveLayout = (LinearLayout) bindings[14];
        this.eventReceiveTitle = (SpannableSetTextView) bindings[15];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.eventCheckIcon = (AppCompatImageView) bindings[6];
        this.eventCheckIcon.setTag(null);
        this.locationDesc = (TextView) bindings[13];
        this.termsLayout = (LinearLayout) bindings[4];
        this.termsLayout.setTag(null);
        this.locationLayout = (LinearLayout) bindings[12];
        this.locationAgreeText = (SpannableSetTextView) bindings[5];
        this.locationAgreeText.setTag(null);
        this.agreeLinkText = (TextView) bindings[2];
        this.agreeLinkText.setTag(null);
        setRootTag(root);
        // The number passed in is the source id that _internalCallbackOnClick switches on; that
        // id, not the field name, decides which model action a click runs.
        this.onClickCallback4 = new OnClickListener(this, 4);
        this.onClickCallback5 = new OnClickListener(this, 5);
        this.onClickCallback1 = new OnClickListener(this, 1);
        this.onClickCallback2 = new OnClickListener(this, 2);
        this.onClickCallback3 = new OnClickListener(this, 3);
        this.onClickCallback8 = new OnClickListener(this, 8);
        this.onClickCallback6 = new OnClickListener(this, 6);
        this.onClickCallback7 = new OnClickListener(this, 7);
        // Sets bit 16, which every mask in executeBindings contains, so the first pass reads all
        // three flags and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough here: bit 16 already triggers every update, so any other
            // pending bits would add nothing.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Ids this layout does not declare return false, and the value is ignored.
            case BR.viewModel:
                setViewModel((IntroAgreeViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(IntroAgreeViewModel viewModel) {
        // Moves the property subscription in slot 0 to the new model, so its notifications reach
        // onFieldChange. With null the subscription is dropped and the next pass reads every flag
        // as false: the button is disabled and all icons are unselected.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 1 re-reads all three flags but does not re-attach the click listeners; they stay
            // valid because they look up this.viewModel at click time.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only slot 0 is registered, so any other id does not belong to this binding and
                // reports no change.
                return onChangeViewModel((IntroAgreeViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(IntroAgreeViewModel ViewModel, int fieldId) {
        // Returning true asks for a rebind. BR._all means any property may have changed, so it is
        // handled like a new model.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == BR.pushAgreed) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == BR.allAgreed) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId != BR.locationAgreed) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean locationChecked = false;
        boolean agreeChecked = false;
        boolean eventChecked = false;
        synchronized (this) {
            // Copy and clear under the lock, so a change signalled while views are being updated
            // sets new bits for the next pass instead of being wiped by this one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        IntroAgreeViewModel ViewViewModel = this.viewModel;
        // 31 is all five bits. Each inner mask joins one property bit with 1 and 16: 25 for
        // location, 21 for all and 19 for push. Example: a pushAgreed change leaves dirtyFlags at
        // 2; only 19 & 2 is nonzero, so only isPushAgreed is read and only eventCheckIcon is
        // touched.
        if ((31 & dirtyFlags) != 0) {
            if ((25 & dirtyFlags) != 0) {
                // Without a model each flag reads false. A local keeps its false default when its
                // mask is clear, but it reaches a view only under that same mask, so a default
                // never overwrites real state.
                locationChecked = ViewViewModel != null ? ViewViewModel.isLocationAgreed() : false;
            }
            if ((21 & dirtyFlags) != 0) {
                agreeChecked = ViewViewModel != null ? ViewViewModel.isAllAgreed() : false;
            }
            if ((19 & dirtyFlags) != 0) {
                eventChecked = ViewViewModel != null ? ViewViewModel.isPushAgreed() : false;
            }
        }
        // Listeners go on only during full invalidation. By source id: the button confirms,
        // agreeCheckIcon and agreeLinkText toggle all, termsLayout and eventCheckIcon toggle push,
        // agreeAllLayout and locationCheckIcon toggle location, and locationAgreeText calls
        // onTermsClicked.
        if ((16 & dirtyFlags) != 0) {
            this.agreeAllLayout.setOnClickListener(this.onClickCallback7);
            this.agreeButton.setOnClickListener(this.onClickCallback1);
            this.agreeCheckIcon.setOnClickListener(this.onClickCallback3);
            this.locationCheckIcon.setOnClickListener(this.onClickCallback8);
            this.eventCheckIcon.setOnClickListener(this.onClickCallback6);
            this.termsLayout.setOnClickListener(this.onClickCallback4);
            this.locationAgreeText.setOnClickListener(this.onClickCallback5);
            this.agreeLinkText.setOnClickListener(this.onClickCallback2);
        }
        if ((19 & dirtyFlags) != 0) {
            ViewBindingAdapters.setSelected(this.eventCheckIcon, eventChecked);
        }
        if ((21 & dirtyFlags) != 0) {
            ViewBindingAdapters.setSelected(this.agreeCheckIcon, agreeChecked);
        }
        if ((25 & dirtyFlags) != 0) {
            // confirm() goes on only with location agreed, so that flag enables the button.
            this.agreeButton.setEnabled(locationChecked);
            // The location icon shares the button's mask, so both change together on any location
            // update.
            ViewBindingAdapters.setSelected(this.locationCheckIcon, locationChecked);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Every case reads the current model and drops the click when none is set. Sources 2 and 3
        // both call toggleAll, 4 and 6 both call togglePush, and 7 and 8 both call
        // toggleLocation.
        boolean hasViewModel = false;
        IntroAgreeViewModel ViewModel;
        switch (sourceId) {
            case 1:
                ViewModel = this.viewModel;
                hasViewModel = ViewModel != null;
                if (hasViewModel) {
                    ViewModel.confirm();
                    return;
                }
                return;
            case 2:
                ViewModel = this.viewModel;
                hasViewModel = ViewModel != null;
                if (hasViewModel) {
                    ViewModel.toggleAll();
                    return;
                }
                return;
            case 3:
                ViewModel = this.viewModel;
                hasViewModel = ViewModel != null;
                if (hasViewModel) {
                    ViewModel.toggleAll();
                    return;
                }
                return;
            case 4:
                ViewModel = this.viewModel;
                hasViewModel = ViewModel != null;
                if (hasViewModel) {
                    ViewModel.togglePush();
                    return;
                }
                return;
            case 5:
                ViewModel = this.viewModel;
                hasViewModel = ViewModel != null;
                if (hasViewModel) {
                    // Source 5, from locationAgreeText, is the only path to onTermsClicked.
                    ViewModel.onTermsClicked();
                    return;
                }
                return;
            case 6:
                ViewModel = this.viewModel;
                hasViewModel = ViewModel != null;
                if (hasViewModel) {
                    ViewModel.togglePush();
                    return;
                }
                return;
            case 7:
                ViewModel = this.viewModel;
                hasViewModel = ViewModel != null;
                if (hasViewModel) {
                    ViewModel.toggleLocation();
                    return;
                }
                return;
            case 8:
                ViewModel = this.viewModel;
                hasViewModel = ViewModel != null;
                if (hasViewModel) {
                    ViewModel.toggleLocation();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
