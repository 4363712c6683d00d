/*
 * Binds one option row of a menu order screen to a MenuOrderChildViewModel. The row shows either
 * the option name or a no-option label, a check box or radio background, an optional price, a
 * quantity and a divider, and it passes taps to the view model. Changes arrive through
 * setViewModel or through observable notifications, which set bits in dirtyFlags and request a
 * rebind. executeBindings later takes a snapshot of those bits and updates only the views each bit
 * covers. Bit 0x1 means the view model changed, 0x2 and 0x4 mean fields 120 and 107 changed, and
 * 0x8 means a full refresh.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.controller.MenuOrderChildViewModel;

/**
 * Implements the listener interface so that each OnClickListener created with an id calls back
 * into _internalCallbackOnClick on this binding.
 */
public class ItemMenuOrderChildBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Both are null, so nothing is included and no views are matched by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final AppCompatTextView priceText;
    private final LinearLayout optionLayout;
    private final AppCompatButton optionCheckButton;
    private final AppCompatTextView noOptionText;
    private final LinearLayout optionCountLayout;
    public final AppCompatImageButton minusButton;
    private final AppCompatTextView optionPriceText;
    public final AppCompatImageButton plusButton;
    private final View dividerView;
    // variables
    private MenuOrderChildViewModel viewModel;
    // values
    private long dirtyFlags = -1;
    // click listeners
    private final View.OnClickListener optionClickListener;
    private final View.OnClickListener checkClickListener;
    private final View.OnClickListener layoutClickListener;
    private final View.OnClickListener minusClickListener, plusClickListener;

    public ItemMenuOrderChildBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, slot 0, which holds the view model.
        super(bindingComponent, root, 1);
        // Maps the nine views of the row into an array by index, and the casts below rely on that
        // order.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);

        priceText = (AppCompatTextView) bindings[5];
        priceText.setTag(null);
        optionLayout = (LinearLayout) bindings[0];
        optionLayout.setTag(null);
        optionCheckButton = (AppCompatButton) bindings[1];
        optionCheckButton.setTag(null);
        noOptionText = (AppCompatTextView) bindings[2];
        noOptionText.setTag(null);
        optionCountLayout = (LinearLayout) bindings[3];
        optionCountLayout.setTag(null);
        optionPriceText = (AppCompatTextView) bindings[7];
        optionPriceText.setTag(null);
        dividerView = (View) bindings[8];
        dividerView.setTag(null);
        minusButton = (AppCompatImageButton) bindings[4];
        minusButton.setTag(null);
        plusButton = (AppCompatImageButton) bindings[6];
        plusButton.setTag(null);
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(root);
        // listeners
        optionClickListener = new OnClickListener(this, 1);
        checkClickListener = new OnClickListener(this, 2);
        layoutClickListener = new OnClickListener(this, 3);
        plusClickListener = new OnClickListener(this, 5);
        minusClickListener = new OnClickListener(this, 4);

        // Schedules the first pass with the full-refresh bit, so the listeners get attached and
        // every value is computed.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags rather than OR-ing into them. 0x8 alone makes every section of
            // executeBindings run, because every mask tested there includes it.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any change bit is still waiting for executeBindings to consume it.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only BR.viewModel. Any other id returns false, which tells the caller this
        // layout has no such variable, and a value of the wrong type fails the cast with
        // ClassCastException.
        boolean flag = true;

        if (BR.viewModel == variableId) {
            setViewModel((MenuOrderChildViewModel) variable);
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public void setViewModel(MenuOrderChildViewModel viewModel) {
        // Registers the new view model in slot 0 so its property notifications reach
        // onFieldChange, replacing any earlier registration in that slot.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Only schedules the rebind; the views change later, when executeBindings runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so every other slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((MenuOrderChildViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(MenuOrderChildViewModel viewModel, int fieldId) {
        // A true result tells the base class the row needs rebinding. BR._all marks all view model
        // values dirty, field 120 marks only the selected state and field 107 only the quantity.
        // Any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 120) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 107) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // Copying and clearing under the lock means a change reported while views are being
            // updated sets fresh bits and causes another pass instead of being lost.
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }
        // variables
        MenuOrderChildViewModel viewModel = this.viewModel;
        // values
        boolean isLastChild = false;
        boolean isItemSelected = false;
        String name = null;
        boolean isSelectable = false;
        boolean isSingleSelection = false;
        String priceText = null;
        boolean hasOptionPrice = false;
        boolean isChecked = false;
        Drawable checkBg = null;
        int optionPrice = 0;
        int optionCountLayoutVisibility = 0;
        int optionPriceTextVisibility = 0;
        int dividerVisibility = 0;
        int itemQuantity = 0;
        String itemQuantityText = null;

        // 0xf covers all four change bits, and when none is set no view model value is read.
        if ((dirty & (0xf)) != 0) {
            // 0x9 means the view model was replaced or a full refresh was asked for; only then are
            // the row's layout values recomputed.
            if ((dirty & 0x9) != 0) {
                // variables
                if (viewModel != null) {
                    // last child
                    isLastChild = viewModel.isLastChild();
                    // true for the "no option" entry
                    isChecked = viewModel.isEmptyOption();
                    // true = check box, false = radio button
                    isSingleSelection = viewModel.isMultiple();
                    // option price
                    optionPrice = viewModel.getOptionPrice();
                    // quantity controls shown
                    isSelectable = viewModel.isSelectable();
                }
                // values
                if ((dirty & 0x9) != 0) {
                    // These branch bits exist only in the local copy and record which side each
                    // flag took. 0x40, set when the row is not the empty option, later decides
                    // whether the option name is read.
                    if (isLastChild) {
                        dirty |= 0x800L;
                    } else {
                        dirty |= 0x400L;
                    }
                }
                if ((dirty & 0x9) != 0) {
                    if (isChecked) {
                        dirty |= 0x80L;
                    } else {
                        dirty |= 0x40L;
                    }
                }
                if ((dirty & 0x9) != 0) {
                    if (isSingleSelection) {
                        dirty |= 0x20L;
                    } else {
                        dirty |= 0x10L;
                    }
                }
                if ((dirty & 0x9) != 0) {
                    if (isSelectable) {
                        dirty |= 0x200L;
                    } else {
                        dirty |= 0x100L;
                    }
                }

                // INVISIBLE, unlike GONE, keeps the divider's space on the last row.
                dividerVisibility = isLastChild ? View.INVISIBLE : View.VISIBLE;
                // The drawable is resolved through the button's own resources. A true
                // isSingleSelection, read from isMultiple(), picks the check box selector.
                checkBg = isSingleSelection ? getDrawableFromResource(optionCheckButton, R.drawable.selector_bg_menu_cart_option_check_box)
                        : getDrawableFromResource(optionCheckButton, R.drawable.selector_bg_menu_cart_option_radio_button);
                // For example, an option price of 500 makes the price text visible, formatted from
                // R.string.text_option_price. A price of 0 or less hides it with GONE, though the
                // string is still formatted.
                hasOptionPrice = optionPrice > 0;
                priceText = String.format(optionPriceText.getResources().getString(R.string.text_option_price), optionPrice);
                optionPriceTextVisibility = hasOptionPrice ? View.VISIBLE : View.GONE;
                optionCountLayoutVisibility = isSelectable ? View.VISIBLE : View.GONE;

                if ((dirty & 0x9) != 0) {
                    if (hasOptionPrice) {
                        dirty |= 0x2000L;
                    } else {
                        dirty |= 0x1000L;
                    }
                }
            }
            // 0xb adds bit 0x2, so a field 120 notification refreshes only the selected state.
            if ((dirty & 0xb) != 0) {
                // variable
                if (viewModel != null) {
                    isItemSelected = viewModel.isSelected();
                }
            }
            // 0xd adds bit 0x4, so a field 107 notification refreshes only the quantity text; a
            // quantity of 3 becomes "3".
            if ((dirty & 0xd) != 0) {
                // variables
                if (viewModel != null) {
                    itemQuantity = viewModel.getItemQuantity();
                }
                // values
                itemQuantityText = String.valueOf(itemQuantity);
            }
        }
        if ((dirty & 0x40) != 0) {
            // variables
            if (viewModel != null) {
                name = viewModel.getOptionName();
            }
        }
        // For the empty option, the name becomes the R.string.text_no_option label even though
        // 0x40 was not set. Outside a 0x9 pass the name is cleared, but then the name view is not
        // written.
        if ((dirty & 0x9) != 0) {
            // value
            if (isChecked) {
                name = noOptionText.getResources().getString(R.string.text_no_option);
            }
        } else {
            name = null;
        }

        // The quantity text goes into the view held in the priceText field, not into the local
        // priceText string, which holds the formatted option price.
        if ((dirty & 0xd) != 0) {
            // variables
            TextViewBindingAdapter.setText(this.priceText, itemQuantityText);
        }
        // The listener objects are final, so they are attached only on a full refresh.
        if ((dirty & 0x8) != 0) {
            // listeners
            optionLayout.setOnClickListener(this.optionClickListener);
            optionCheckButton.setOnClickListener(this.checkClickListener);
            optionCountLayout.setOnClickListener(this.layoutClickListener);
            minusButton.setOnClickListener(this.minusClickListener);
            plusButton.setOnClickListener(this.plusClickListener);
        }
        if ((dirty & 0x9) != 0) {
            // values
            ViewBindingAdapter.setBackground(optionCheckButton, checkBg);
            TextViewBindingAdapter.setText(noOptionText, name);
            optionCountLayout.setVisibility(optionCountLayoutVisibility);
            TextViewBindingAdapter.setText(optionPriceText, priceText);
            optionPriceText.setVisibility(optionPriceTextVisibility);
            dividerView.setVisibility(dividerVisibility);
        }
        // The check button and both quantity buttons share the view model's selected state,
        // refreshed on bits 0x1, 0x2 or 0x8.
        if ((dirty & 0xb) != 0) {
            // values
            optionCheckButton.setSelected(isItemSelected);
            minusButton.setSelected(isItemSelected);
            plusButton.setSelected(isItemSelected);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int type, View view) {
        // Ids 1 to 3 (the row, the check button and the quantity layout) all toggle selection,
        // while 4 and 5 step the quantity down and up. A tap while no view model is set does
        // nothing.
        switch (type) {
            case 1:
                // option layout
                MenuOrderChildViewModel viewModel = this.viewModel;
                boolean hasVariable = viewModel != null;
                if (hasVariable) {
                    viewModel.toggleSelection();
                }
                break;
            case 2:
                // option check button
                MenuOrderChildViewModel viewModel2 = this.viewModel;
                boolean hasVariable2 = viewModel2 != null;
                if (hasVariable2) {
                    viewModel2.toggleSelection();
                }
                break;
            case 3:
                // quantity layout
                MenuOrderChildViewModel viewModel3 = this.viewModel;
                boolean hasVariable3 = viewModel3 != null;
                if (hasVariable3) {
                    viewModel3.toggleSelection();
                }
                break;
            case 4:
                // minus quantity
                MenuOrderChildViewModel viewModel4 = this.viewModel;
                boolean hasVariable4 = viewModel4 != null;
                if (hasVariable4) {
                    viewModel4.decrementQuantity();
                }
                break;
            case 5:
                // plus quantity
                MenuOrderChildViewModel viewModel5 = this.viewModel;
                boolean hasVariable5 = viewModel5 != null;
                if (hasVariable5) {
                    viewModel5.incrementQuantity();
                }
                break;
        }
    }
}
