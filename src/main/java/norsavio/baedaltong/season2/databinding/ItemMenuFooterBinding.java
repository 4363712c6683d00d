/*
 * Shows the footer of a shop menu list from a ShopMenuFooterItemViewModel, showing or hiding three
 * pairs of text views and sending their clicks on. titleText and homepageText are visible only
 * when the allergy text is not blank, phoneLabel and phoneText only when isFoodOrigin is true, and
 * mapLabel and mapText only when the nutrition text is not blank. A click on mapText opens the
 * nutrition info with the nutrition text, and a click on homepageText opens the allergen info with
 * the allergy text. A click on phoneText calls onOriginClicked. executeBindings recomputes all six
 * visibilities together from one read of the view model.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.app.ui.menu.list.controller.ShopMenuFooterItemViewModel;
import norsavio.baedaltong.season2.app.ui.webview.WebIntentHelper;
import norsavio.baedaltong.season2.util.StringUtils;

public class ItemMenuFooterBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView titleText;
    public final TextView homepageText;
    public final TextView phoneLabel;
    public final TextView phoneText;
    public final TextView mapLabel;
    public final TextView mapText;
    private final RelativeLayout rootLayout;
    private final android.view.View.OnClickListener firstLinkListener;
    private final android.view.View.OnClickListener secondLinkListener;
    private final android.view.View.OnClickListener callListener;
    private ShopMenuFooterItemViewModel viewModel;
    /**
     * Bit 0x1 marks a new or wholly changed view model and 0x2 a full invalidation. Higher bits
     * are set only in the local copy inside executeBindings.
     */
    private long dirtyFlags = -1L;

    public ItemMenuFooterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Seven slots, each a bound view; there are no id-only views, so sViewsWithIds is null.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.homepageText = (TextView) bindings[4];
        this.homepageText.setTag(null);
        this.phoneLabel = (TextView) bindings[5];
        this.phoneLabel.setTag(null);
        this.phoneText = (TextView) bindings[6];
        this.phoneText.setTag(null);
        this.mapLabel = (TextView) bindings[1];
        this.mapLabel.setTag(null);
        this.mapText = (TextView) bindings[2];
        this.mapText.setTag(null);
        setRootTag(root);
        // listeners
        firstLinkListener = new OnClickListener(this, 1);
        secondLinkListener = new OnClickListener(this, 2);
        callListener = new OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only 0x2, which lies inside mask 0x3. A full invalidation therefore recomputes
            // every visibility and reattaches all three listeners.
            dirtyFlags = 0x2L;
        }
        this.requestRebind();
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
        // 146 is the id of the view model variable
        if (BR.viewModel == variableId) {
            // Any other variable id returns false and leaves the binding unchanged. A value of
            // another type fails the cast.
            setViewModel((ShopMenuFooterItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ShopMenuFooterItemViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ShopMenuFooterItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ShopMenuFooterItemViewModel object, int fieldId) {
        // Property-level notifications return false, so the visibilities follow only a new view
        // model or a whole-object notification.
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelNutrition2 = null;
        java.lang.String viewModelAllergy2 = null;
        int viewModelFoodOriginPHONEVISIBLEGONE = 0;
        boolean viewModelAllergy2IsBlank = false;
        boolean viewModelFoodOrigin = false;
        boolean viewModelNutrition2IsBlank = false;
        ShopMenuFooterItemViewModel viewModel = this.viewModel;
        boolean viewModelNutrition2NotBlank = false;
        int viewModelAllergy2IsBlankViewModelNutrition2NotBlankTITLEVISIBLEGONE = 0;
        boolean viewModelAllergy2IsBlankBooleanTrue22 = false;
        int viewModelNutrition2NotBlankMAPVISIBLEGONE = 0;

        // Every visibility depends on the same mask 0x3, so any recorded change rereads all three
        // values from the view model.
        if ((dirtyFlags & 0x3L) != 0) {
            // With no view model the texts stay null and isFoodOrigin stays false, so the phone
            // pair is hidden. The other two pairs then depend on what StringUtils.isBlank returns
            // for null.
            if (viewModel != null) {
                // read viewModel.nutrition2
                viewModelNutrition2 = viewModel.getNutrition();
                // read viewModel.foodOrigin2
                viewModelFoodOrigin = viewModel.isFoodOrigin();
                // read viewModel.allergy2
                viewModelAllergy2 = viewModel.getAllergy();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelFoodOrigin) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }


            // read viewModel.foodOrigin2 ? View.VISIBLE : View.GONE
            viewModelFoodOriginPHONEVISIBLEGONE = ((viewModelFoodOrigin) ? (View.VISIBLE) : (View.GONE));
            // read viewModel.nutrition2.isBlank()
            viewModelNutrition2IsBlank = StringUtils.isBlank(viewModelNutrition2);
            // read viewModel.allergy2.isBlank()
            viewModelAllergy2IsBlank = StringUtils.isBlank(viewModelAllergy2);

            // read !viewModel.nutrition2.isBlank()
            viewModelNutrition2NotBlank = !viewModelNutrition2IsBlank;
            // read !viewModel.allergy2.isBlank()
            viewModelAllergy2IsBlankBooleanTrue22 = !viewModelAllergy2IsBlank;
            // The branches OR marker bits into the local copy only. Visibility is decided by the
            // ternaries that follow, not by these bits.
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelNutrition2NotBlank) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelAllergy2IsBlankBooleanTrue22) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }


            // read viewModel.nutrition2.isBlank() ? View.GONE : View.VISIBLE
            viewModelNutrition2NotBlankMAPVISIBLEGONE = ((viewModelNutrition2IsBlank) ? (View.GONE) : (View.VISIBLE));
            // read viewModel.allergy2.isBlank() ? View.GONE : View.VISIBLE
            viewModelAllergy2IsBlankViewModelNutrition2NotBlankTITLEVISIBLEGONE = ((viewModelAllergy2IsBlank) ? (View.GONE) : (View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: allergy "milk", a blank nutrition text and foodOrigin true make titleText,
            // homepageText, phoneLabel and phoneText VISIBLE, and mapLabel and mapText GONE.
            this.titleText.setVisibility(viewModelAllergy2IsBlankViewModelNutrition2NotBlankTITLEVISIBLEGONE);
            this.homepageText.setVisibility(viewModelAllergy2IsBlankViewModelNutrition2NotBlankTITLEVISIBLEGONE);
            this.phoneLabel.setVisibility(viewModelFoodOriginPHONEVISIBLEGONE);
            this.phoneText.setVisibility(viewModelFoodOriginPHONEVISIBLEGONE);
            this.mapLabel.setVisibility(viewModelNutrition2NotBlankMAPVISIBLEGONE);
            this.mapText.setVisibility(viewModelNutrition2NotBlankMAPVISIBLEGONE);
        }
        // Listeners are attached only on full invalidation. They read this.viewModel when clicked,
        // so a later setViewModel needs no reattachment.
        if ((dirtyFlags & 0x2L) != 0) {
            this.homepageText.setOnClickListener(secondLinkListener);
            this.phoneText.setOnClickListener(callListener);
            this.mapText.setOnClickListener(firstLinkListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View sourceView) {
        // Each case reads the view model at click time and does nothing if it is null.
        switch (sourceId) {
            case 1: {
                ShopMenuFooterItemViewModel viewModel = this.viewModel;
                boolean sourceViewNotNull = (sourceView != null);
                boolean sourceViewGetContext1viewModelNotNull = false;
                java.lang.String viewModelNutrition2 = null;
                // The context comes from the clicked view, so both the view and the view model
                // must be non-null before WebIntentHelper is called.
                if (sourceViewNotNull) {
                    // read sourceView.getContext()
                    sourceView.getContext();
                    // read viewModel != null
                    sourceViewGetContext1viewModelNotNull = (viewModel != null);
                }
                if (sourceViewGetContext1viewModelNotNull) {
                    // read viewModel.nutrition2
                    viewModelNutrition2 = viewModel.getNutrition();
                    // Passes the nutrition text read at click time, which may differ from the
                    // value used in the last visibility pass if no rebind has run since.
                    WebIntentHelper.startNutritionalInfo(sourceView.getContext(), viewModelNutrition2);
                }
                break;
            }
            case 2: {
                ShopMenuFooterItemViewModel viewModel = this.viewModel;
                boolean sourceViewNotNull = (sourceView != null);
                boolean sourceViewGetContext1viewModelNotNull = false;
                java.lang.String viewModelAllergy2 = null;
                if (sourceViewNotNull) {
                    // read sourceView.getContext()
                    sourceView.getContext();
                    // read viewModel != null
                    sourceViewGetContext1viewModelNotNull = (viewModel != null);
                }
                // Same guard as case 1, but it passes the allergy text and opens the allergen
                // info.
                if (sourceViewGetContext1viewModelNotNull) {
                    // read viewModel.allergy2
                    viewModelAllergy2 = viewModel.getAllergy();
                    WebIntentHelper.startAllergenInfo(sourceView.getContext(), viewModelAllergy2);
                }
                break;
            }
            case 3: {
                ShopMenuFooterItemViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    // The phone text's click goes to onOriginClicked with no argument and needs no
                    // context, so only the view model is checked.
                    viewModel.onOriginClicked();
                }
                break;
            }
        }
    }
}
