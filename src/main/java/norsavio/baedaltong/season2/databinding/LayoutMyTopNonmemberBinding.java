/*
 * Binds the top area shown to non-members. It has a left button that is hidden when the view model
 * reports sign-up disabled, and a right button. Clicks on the two buttons go to the menu view
 * model's sign-up and sign-in handlers. Two observables are registered, the menu view model in
 * slot 0 and the view model in slot 1, each with its own dirty bit (1 and 2), while bit 4 stands
 * for a full rebind. Setters and change callbacks only set bits and request a rebind;
 * executeBindings takes and clears them and updates only what they cover.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.app.ui.my.controller.MyMenuViewModel;
import norsavio.baedaltong.season2.app.ui.my.controller.MyViewModel;

public class LayoutMyTopNonmemberBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    public final AppCompatButton leftButton;
    private MyMenuViewModel menuViewModel;
    private final android.view.View.OnClickListener mlistener_menuSignInAndroidViewViewOnClickListener;
    private final android.view.View.OnClickListener mlistener_menuSignUpAndroidViewViewOnClickListener;
    public final AppCompatButton rightButton;
    private final ConstraintLayout rootLayout;
    private MyViewModel viewModel;
    // Bit 1: menu view model changed, bit 2: view model changed, bit 4: full rebind requested
    private long dirtyFlags = -1L;

    /**
     * The 2 passed to super reserves the two observable slots used by updateRegistration. Listener
     * source ids are 1 for sign-up on the left button and 2 for sign-in on the right;
     * _internalCallbackOnClick switches on these same numbers.
     */
    public LayoutMyTopNonmemberBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        Object[] _bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.leftButton = (AppCompatButton) _bindings[1];
        this.leftButton.setTag(null);
        this.rightButton = (AppCompatButton) _bindings[2];
        this.rightButton.setTag(null);
        this.rootLayout = (ConstraintLayout) _bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.mlistener_menuSignUpAndroidViewViewOnClickListener = new OnClickListener(this, 1);
        this.mlistener_menuSignInAndroidViewViewOnClickListener = new OnClickListener(this, 2);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The menu view model is matched through BR.menuViewModel and the view model by its
        // literal id; any other id returns false.
        if (BR.menuViewModel == variableId) {
            setMenuViewModel((MyMenuViewModel) variable);
        } else if (54 != variableId) {
            return false;
        } else {
            setViewModel((MyViewModel) variable);
        }
        return true;
    }

    public void setMenuViewModel(MyMenuViewModel menuViewModel) {
        // Slot 0 must match case 0 in onFieldChange. Otherwise notifications would reach the other
        // handler and be cast to the wrong type.
        updateRegistration(0, menuViewModel);
        this.menuViewModel = menuViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.menuViewModel);
        super.requestRebind();
    }

    public void setViewModel(MyViewModel viewModel) {
        // Slot 1 pairs with case 1 in onFieldChange, which sets bit 2.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeMenuViewModel((MyMenuViewModel) object, fieldId);
            case 1:
                return onChangeViewModel((MyViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeMenuViewModel(MyMenuViewModel menuViewModel, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModel(MyViewModel viewModel, int fieldId) {
        // Only field id 0 sets bit 2. Any other property id of MyViewModel returns false, so such
        // a notification does not recompute the button visibility.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int leftButtonAndroidVisibility;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MyMenuViewModel menuViewModel = this.menuViewModel;
        MyViewModel viewModel = this.viewModel;
        boolean viewModelIsSignupDisabledValue = false;
        leftButtonAndroidVisibility = 0;
        // Mask 6 covers bits 2 and 4, so visibility is recomputed on a view model change or a full
        // rebind. It is not recomputed when only the menu view model changes, because that model
        // is used only at click time. Example: setMenuViewModel alone leaves dirtyFlags at 1, and
        // this pass updates no view.
        if ((dirtyFlags & 6) != 0) {
            if (viewModel != null) {
                viewModelIsSignupDisabledValue = viewModel.isSignupDisabled();
            }
            if ((dirtyFlags & 6) != 0) {
                if (viewModelIsSignupDisabledValue) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            if (viewModelIsSignupDisabledValue) {
                // 8 is View.GONE. Otherwise the value stays 0, View.VISIBLE, which is also the
                // result when the view model is null.
                leftButtonAndroidVisibility = 8;
            }
        }
        // Listeners are attached only on a full rebind. They read menuViewModel when clicked, so
        // replacing that model needs no reattachment.
        if ((4 & dirtyFlags) != 0) {
            this.leftButton.setOnClickListener(this.mlistener_menuSignUpAndroidViewViewOnClickListener);
            this.rightButton.setOnClickListener(this.mlistener_menuSignInAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 6) != 0) {
            this.leftButton.setVisibility(leftButtonAndroidVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // A null menu view model makes either click do nothing, and any other source id is
        // ignored.
        switch (sourceId) {
            case 1:
                MyMenuViewModel menuViewModel = this.menuViewModel;
                boolean menuViewModelNotNull = menuViewModel != null;
                if (menuViewModelNotNull) {
                    menuViewModel.onClickSignUp();
                    return;
                }
                return;
            case 2:
                MyMenuViewModel myMenuViewModel = this.menuViewModel;
                boolean menuViewModelNotNull2 = myMenuViewModel != null;
                if (menuViewModelNotNull2) {
                    myMenuViewModel.onClickSignIn();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
