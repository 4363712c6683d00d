/*
 * Binds one menu child row to a ShopMenuChildItemViewModel: name, price, option and description
 * texts, a badge, a separator and a clickable item layout. setViewModel() and onFieldChange() only
 * raise dirty bits and request a rebind. executeBindings() later takes the bits, calls only the
 * model getters that a raised bit covers, derives texts and visibilities, and writes each view
 * only when its mask matches. The divider and detail block depend on both the option and the
 * description strings together. A click on the item layout reaches _internalCallbackOnClick(),
 * which forwards to the model's onItemClicked() when a model is set.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.menu.list.controller.ShopMenuChildItemViewModel;
import norsavio.baedaltong.season2.util.StringUtils;

/**
 * Binds a ShopMenuChildItemViewModel to one child row. Dirty bits are 0x1 (new model or fieldId
 * 0), 0x2, 0x4 and 0x8 (one property each) and 0x10 (full rebind from invalidateAll()).
 */
public class ShopMenuAdapterChildItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is placed by id, so each of the ten views below has its tag cleared after
     * mapBindings().
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final View badgeView;
    public final RelativeLayout itemLayout;
    public final TextView nameTextView;
    public final TextView optionTextView;
    public final TextView priceTextView;
    public final TextView descriptionTextView;
    public final View separatorView;
    private final LinearLayout rootLayout;
    private final LinearLayout detailLayout;
    private final View divider;
    // variables
    private ShopMenuChildItemViewModel viewModel;
    // listeners
    private final View.OnClickListener clickListener;

    public ShopMenuAdapterChildItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable local fields; the model is registered in that single
        // slot, 0, by setViewModel().
        super(bindingComponent, root, 1);
        // Ten slots with the root at index 0. Each cast below must match the view type the layout
        // gives that index, or construction throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.detailLayout = (LinearLayout) bindings[5];
        this.detailLayout.setTag(null);
        this.divider = (View) bindings[7];
        this.divider.setTag(null);
        this.badgeView = (View) bindings[9];
        this.badgeView.setTag(null);
        this.itemLayout = (RelativeLayout) bindings[2];
        this.itemLayout.setTag(null);
        this.nameTextView = (TextView) bindings[4];
        this.nameTextView.setTag(null);
        this.optionTextView = (TextView) bindings[8];
        this.optionTextView.setTag(null);
        this.priceTextView = (TextView) bindings[3];
        this.priceTextView.setTag(null);
        this.descriptionTextView = (TextView) bindings[6];
        this.descriptionTextView.setTag(null);
        this.separatorView = (View) bindings[1];
        this.separatorView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only 0x10, yet every mask in executeBindings() contains 0x10, so this refreshes all views and
            // the click listener.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false and leaves the model and flags unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((ShopMenuChildItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before raising 0x1, so a pass that sees the flag reads the new model. Null
     * is allowed; executeBindings() then falls back to false, null and 0.
     */
    public void setViewModel(ShopMenuChildItemViewModel viewModel) {
        // Moves observer slot 0 to the new model, so its property changes arrive in
        // onFieldChange(). Changes on the previous model no longer raise bits here.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other slot returns false and raises nothing.
        switch (localFieldId) {
        case 0 :
            return onFieldChange((ShopMenuChildItemViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId is the id of the changed bindable property, 0 meaning all of them
    private boolean onFieldChange(ShopMenuChildItemViewModel viewModel, int fieldId) {
        // Each known id sets one bit and returns true; an unknown id returns false with no bit
        // set. Example: id 45 sets 0x2, and only the separator mask 0x13 contains 0x2, so that
        // change refreshes the separator alone. Id 80 (0x4) reaches only the name, and id 67 (0x8)
        // only the badge.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 45: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 80: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 67: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings(){
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, then computes outside it, so bits raised
            // by a concurrent notification survive for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so the whole pass uses one model even if setViewModel() runs meanwhile; that
        // call raises 0x1 again for a later pass.
        ShopMenuChildItemViewModel viewModel = this.viewModel;
        int viewVisible = 0;
        java.lang.String viewModelDescription;
        java.lang.String viewModelName;
        java.lang.String optionText;
        java.lang.String priceText;
        int badgeViewVisibility;
        boolean descriptionNotEmpty;
        int optionTextViewVisibility;
        boolean descriptionEmpty;
        int descriptionTextViewVisibility;
        boolean optionEmpty;
        int separatorViewVisibility;

        // If none of the five input bits is set, the outer else branch gives every value a default
        // and no view is written below.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 covers invalidateAll(), a new model and id 67. Example: isLastItem() true gives
            // the badge GONE, false gives VISIBLE; a null model counts as false, so the badge
            // shows.
            if ((dirtyFlags & 0x19L) != 0) {
                boolean viewModelIsLastChild;
                if (viewModel != null) {
                    viewModelIsLastChild = viewModel.isLastItem();
                } else {
                    viewModelIsLastChild = false;
                }
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelIsLastChild) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                badgeViewVisibility = ((viewModelIsLastChild) ? (View.GONE) : (View.VISIBLE));
            } else {
                badgeViewVisibility = 0;
            }
            // 0x15 adds id 80's bit to the full and model bits. With the bit clear or no model,
            // the name stays null and is not written anyway.
            if ((dirtyFlags & 0x15L) != 0 && viewModel != null) {
                viewModelName = viewModel.getName();
            } else {
                viewModelName = null;
            }
            // 0x11 = 0x10 | 0x1. Option, price and description are recomputed only on a new model,
            // a fieldId 0 notification or invalidateAll(); no single-property id reaches them.
            if ((dirtyFlags & 0x11L) != 0) {
                java.lang.String viewModelOptionText;
                int viewModelPrice;
                if (viewModel != null) {
                    viewModelOptionText = viewModel.getOptionText();
                    viewModelPrice = viewModel.getPrice();
                    viewModelDescription = viewModel.getDescription();
                } else {
                    viewModelOptionText = null;
                    viewModelDescription = null;
                    viewModelPrice = 0;
                }
                optionEmpty = StringUtils.isEmpty(viewModelOptionText);
                // A null model feeds a null option and a price of 0, boxed as an Integer, into the
                // two resource formats.
                optionText = java.lang.String.format(optionTextView.getResources().getString(R.string.txt_menu_item_option_text), viewModelOptionText);
                priceText = java.lang.String.format(priceTextView.getResources().getString(R.string.text_menu_price), Integer.valueOf(viewModelPrice));
                descriptionEmpty = StringUtils.isEmpty(viewModelDescription);

                if((dirtyFlags & 0x11L) != 0) {
                    if(optionEmpty) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x11L) != 0) {
                    if(descriptionEmpty) {
                            dirtyFlags |= 0x1000L
                                                | 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x800L
                                                | 0x8000L;
                    }
                }

                // Example: option "" with description "Spicy" gives the option text GONE and the
                // description VISIBLE.
                optionTextViewVisibility = ((optionEmpty) ? (View.GONE) : (View.VISIBLE));
                descriptionNotEmpty = !descriptionEmpty;
                descriptionTextViewVisibility = ((descriptionEmpty) ? (View.GONE) : (View.VISIBLE));
                // Records an empty description as bit 0x20000 on the local copy only. The
                // hasDetail rule further down reads that bit, so this step must run before it.
                if((dirtyFlags & 0x11L) != 0) {
                    if(descriptionNotEmpty) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
            } else {
                optionText = null;
                viewModelDescription = null;
                priceText = null;
                descriptionNotEmpty = false;
                optionTextViewVisibility = 0;
                descriptionEmpty = false;
                descriptionTextViewVisibility = 0;
                optionEmpty = false;
            }
            // 0x13 covers id 45. The separator is VISIBLE only when isFirstItem() returns true,
            // and GONE when it is false or there is no model.
            if ((dirtyFlags & 0x13L) != 0) {
                boolean viewModelIsSeparatorVisible;
                if (viewModel != null) {
                    viewModelIsSeparatorVisible = viewModel.isFirstItem();
                } else {
                    viewModelIsSeparatorVisible = false;
                }
                if((dirtyFlags & 0x13L) != 0) {
                    if(viewModelIsSeparatorVisible) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                separatorViewVisibility = ((viewModelIsSeparatorVisible) ? (View.VISIBLE) : (View.GONE));
            } else {
                separatorViewVisibility = 0;
            }
        } else {
            viewModelDescription = null;
            viewModelName = null;
            optionText = null;
            priceText = null;
            badgeViewVisibility = 0;
            descriptionNotEmpty = false;
            optionTextViewVisibility = 0;
            descriptionEmpty = false;
            descriptionTextViewVisibility = 0;
            optionEmpty = false;
            separatorViewVisibility = 0;
        }
        // the divider is shown only when both option and description are present
        int dividerVisibility;
        if ((dirtyFlags & 0x11L) != 0) {
            boolean optionOrDescriptionEmpty;
            if (descriptionEmpty) {
                optionOrDescriptionEmpty = true;
            } else {
                optionOrDescriptionEmpty = optionEmpty;
            }
            if((dirtyFlags & 0x11L) != 0) {
                if(optionOrDescriptionEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // Example: option "Large" with description "" makes optionOrDescriptionEmpty true, so
            // the divider is GONE; "Large" with "Spicy" makes it VISIBLE.
            dividerVisibility = ((optionOrDescriptionEmpty) ? (View.GONE) : (View.VISIBLE));
        } else {
            dividerVisibility = 0;
        }
        // the detail layout is shown when option or description is present
        boolean hasDetail = (dirtyFlags & 0x20000L) != 0 && !optionEmpty;
        int detailLayoutVisibility;
        if ((dirtyFlags & 0x11L) != 0) {
            if (descriptionNotEmpty) {
                hasDetail = true;
            }
            if((dirtyFlags & 0x11L) != 0) {
                if(hasDetail) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // viewVisible is 0, the value of View.VISIBLE. A row with any detail shows the block;
            // a row with neither option nor description hides it.
            detailLayoutVisibility = ((hasDetail) ? (viewVisible) : (View.GONE));
        } else {
            detailLayoutVisibility = 0;
        }

        // Every value written here was computed in the 0x11 branch above under the same bits, so
        // these views never receive the defaults from the else branches.
        if ((dirtyFlags & 0x11L) != 0) {
            this.detailLayout.setVisibility(detailLayoutVisibility);
            this.divider.setVisibility(dividerVisibility);
            TextViewBindingAdapter.setText(this.optionTextView, optionText);
            this.optionTextView.setVisibility(optionTextViewVisibility);
            TextViewBindingAdapter.setText(this.priceTextView, priceText);
            TextViewBindingAdapter.setText(this.descriptionTextView, viewModelDescription);
            this.descriptionTextView.setVisibility(descriptionTextViewVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
                this.badgeView.setVisibility(badgeViewVisibility);
        }
        // Only invalidateAll() raises 0x10, so the listener is attached at construction and after each invalidateAll(),
        // not on each model change.
        if ((dirtyFlags & 0x10L) != 0) {
                this.itemLayout.setOnClickListener(clickListener);
        }
        // Example: id 80 alone raises 0x4, so this step runs while the 0x11 and 0x19 writes above
        // are skipped.
        if ((dirtyFlags & 0x15L) != 0) {
                TextViewBindingAdapter.setText(this.nameTextView, viewModelName);
        }
        if ((dirtyFlags & 0x13L) != 0) {
                this.separatorView.setVisibility(separatorViewVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // Reads the field at click time, so a click after setViewModel(null) does nothing, and a
        // click after a model change reaches the new model.
        ShopMenuChildItemViewModel viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onItemClicked();
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.isSeparatorVisible
        flag 2 (0x4L): viewModel.name
        flag 3 (0x8L): viewModel.isLastChild
        flag 4 (0x10L): null
        flag mapping end*/
}
