/*
 * Binds the menu-order screen to a MenuOrderActivityViewModel. It shows the item's name, its
 * price, a quantity with plus and minus buttons, and a total price, and it sends six clicks back
 * to the model. Model notices become bits in mDirtyFlags through onChangeViewModel.
 * executeBindings then reads only the getters whose mask matches and updates only those views.
 * Each click listener is one shared-callback object with its own source id, and
 * _internalCallbackOnClick maps that id to a model method. The model is read when the click
 * happens, so a model set later is still used.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.controller.MenuOrderActivityViewModel;

/**
 * Implementing the click Listener lets one method serve all six buttons, with the source id
 * telling them apart.
 */
public class ActivityMenuOrderV2Binding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 11 to 20 hold views that have an id but nothing bound. Slots 0 to 10 are the tagged
    // views that bindings write to or attach listeners to, for 21 slots in all.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bottom_layout, 11);
    sViewsWithIds.put(R.id.top_divider_view, 12);
    sViewsWithIds.put(R.id.quantity_layuout, 13);
    sViewsWithIds.put(R.id.middle_divider_view, 14);
    sViewsWithIds.put(R.id.order_text_layout, 15);
    sViewsWithIds.put(R.id.order_button_layout, 16);
    sViewsWithIds.put(R.id.item_layout, 17);
    sViewsWithIds.put(R.id.title_layout, 18);
    sViewsWithIds.put(R.id.top_order_payment_textview, 19);
    sViewsWithIds.put(R.id.expandable_listview, 20);
  }

  // views
  public final Button addButton;
  public final Button confirmButton;
  public final Button decreaseButton;
  public final Button increaseButton;
  public final ImageButton closeButton;
  public final LinearLayout itemLayout;
  public final RelativeLayout bottomLayout;
  public final RelativeLayout orderTextLayout;
  public final LinearLayout orderButtonLayout;
  public final RelativeLayout quantityLayout;
  public final RelativeLayout titleLayout;
  public final RelativeLayout topLayout;
  public final View dividerView;
  public final View middleDivider;
  public final View topDivider;
  public final RecyclerView optionsList;
  public final TextView nameText;
  public final TextView priceText;
  public final TextView quantityText;
  public final TextView totalPriceText;
  public final TextView topOrderPaymentText;
  // variables
  private MenuOrderActivityViewModel viewModel;
  // pending rebind bits, one per observed property; -1 marks everything dirty
  private long mDirtyFlags = -1L;
  // listeners
  private final android.view.View.OnClickListener mCallback9;
  private final android.view.View.OnClickListener mCallback7;
  private final android.view.View.OnClickListener mCallback5;
  private final android.view.View.OnClickListener mCallback3;
  private final android.view.View.OnClickListener mCallback1;
  private final android.view.View.OnClickListener mCallback8;

  public ActivityMenuOrderV2Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    // 21 must cover the highest slot used, 20, plus one.
    final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
    this.addButton = (Button) bindings[6];
    this.addButton.setTag(null);
    this.confirmButton = (Button) bindings[5];
    this.confirmButton.setTag(null);
    this.decreaseButton = (Button) bindings[2];
    this.decreaseButton.setTag(null);
    this.increaseButton = (Button) bindings[3];
    this.increaseButton.setTag(null);
    this.closeButton = (ImageButton) bindings[7];
    this.closeButton.setTag(null);
    this.itemLayout = (LinearLayout) bindings[17];
    this.bottomLayout = (RelativeLayout) bindings[11];
    this.orderTextLayout = (RelativeLayout) bindings[15];
    this.orderButtonLayout = (LinearLayout) bindings[16];
    this.quantityLayout = (RelativeLayout) bindings[13];
    this.titleLayout = (RelativeLayout) bindings[18];
    this.topLayout = (RelativeLayout) bindings[0];
    this.topLayout.setTag(null);
    this.dividerView = (View) bindings[10];
    this.dividerView.setTag(null);
    this.middleDivider = (View) bindings[14];
    this.topDivider = (View) bindings[12];
    this.optionsList = (RecyclerView) bindings[20];
    this.nameText = (TextView) bindings[9];
    this.nameText.setTag(null);
    this.priceText = (TextView) bindings[8];
    this.priceText.setTag(null);
    this.quantityText = (TextView) bindings[1];
    this.quantityText.setTag(null);
    this.totalPriceText = (TextView) bindings[4];
    this.totalPriceText.setTag(null);
    this.topOrderPaymentText = (TextView) bindings[19];
    setRootTag(root);
    // listeners
    mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 5);
    mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 4);
    mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 3);
    mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 2);
    mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
    mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 6);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x20 is the full-refresh bit. It is in every mask below, and it is the only bit that
      // attaches the click listeners.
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
      setViewModel((MenuOrderActivityViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(MenuOrderActivityViewModel viewModel) {
    // Only 0x1 is set here, not 0x20, so the listeners are not attached again. They need not be,
    // since each click reads this.viewModel at that moment.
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
        return onChangeViewModel((MenuOrderActivityViewModel) object, variableId);
    }
    return false;
  }

  /**
   * Bits per notice: BR._all sets 0x1, id 107 sets 0x2, id 104 sets 0x4, id 98 sets 0x8 and id 80
   * sets 0x10. Tracing the masks in executeBindings, those ids refresh the quantity, the total,
   * the price and the name in turn.
   */
  private boolean onChangeViewModel(MenuOrderActivityViewModel ViewModel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 107) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 104) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 98) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 80) {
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
      // Reads and clears the flags under the lock, so notices that arrive mid-pass are kept for
      // the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    String itemNameString0 = null;
    int itemPriceInt1 = 0;
    String itemPriceString1 = null;
    int quantityInt2 = 0;
    String javaLangStringQuantityInt2 = null;
    boolean quantityInt2Integer1 = false;
    boolean quantityInt2Integer99 = false;
    int totalPriceInt3 = 0;
    String totalPriceString3 = null;
    MenuOrderActivityViewModel viewModel = this.viewModel;
    if ((dirtyFlags & 0x3fL) != 0) {
      // 0x31 is 0x20|0x10|0x1: a full refresh, a new model or id 80.
      if ((dirtyFlags & 0x31L) != 0) {

        if (viewModel != null) {
          // read viewModel.itemName
          itemNameString0 = viewModel.getItemName();
        }
      }
      if ((dirtyFlags & 0x29L) != 0) {

        if (viewModel != null) {
          // read viewModel.itemPrice
          itemPriceInt1 = viewModel.getItemPrice();
        }
        // The price is formatted even with no model, using the default 0, so the price text always
        // gets a formatted value.
        itemPriceString1 = String.format(priceText.getResources().getString(R.string.text_menu_price), Integer.valueOf(itemPriceInt1));
      }
      // 0x23 is 0x20|0x2|0x1. One read of the quantity feeds its text and both button states.
      if ((dirtyFlags & 0x23L) != 0) {

        if (viewModel != null) {
          // read viewModel.quantity
          quantityInt2 = viewModel.getQuantity();
        }

        // read viewModel.quantity > 1
        quantityInt2Integer1 = (quantityInt2) > (1);
        // read viewModel.quantity < 99
        quantityInt2Integer99 = (quantityInt2) < (99);
        javaLangStringQuantityInt2 = String.valueOf(quantityInt2);
      }
      // 0x25 is 0x20|0x4|0x1, so the total is reformatted on a full refresh, a new model or id
      // 104.
      if ((dirtyFlags & 0x25L) != 0) {

        if (viewModel != null) {
          // read viewModel.totalPrice
          totalPriceInt3 = viewModel.getTotalPrice();
        }
        totalPriceString3 = String.format(totalPriceText.getResources().getString(R.string.text_menu_price), Integer.valueOf(totalPriceInt3));
      }
    }
    // Listeners are attached only on a full refresh. That refresh happens at least once, since the
    // constructor calls invalidateAll.
    if ((dirtyFlags & 0x20L) != 0) {
      this.confirmButton.setOnClickListener(mCallback5);
      this.closeButton.setOnClickListener(mCallback9);
      this.dividerView.setOnClickListener(mCallback8);
      this.addButton.setOnClickListener(mCallback7);
      this.decreaseButton.setOnClickListener(mCallback1);
      this.increaseButton.setOnClickListener(mCallback3);
    }
    if ((dirtyFlags & 0x31L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemNameString0);
    }
    if ((dirtyFlags & 0x29L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, itemPriceString1);
    }
    if ((dirtyFlags & 0x23L) != 0) {
      this.decreaseButton.setEnabled(quantityInt2Integer1);
      this.increaseButton.setEnabled(quantityInt2Integer99);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.quantityText, javaLangStringQuantityInt2);
    }
    if ((dirtyFlags & 0x25L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.totalPriceText, totalPriceString3);
    }
  }

  // Listener Stub Implementations
  @Override
  public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {


    // Every case reads the current model and does nothing if it is null. So a click before
    // setViewModel, or after it is set to null, is dropped.
    switch(sourceId) {
      case 5: {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        MenuOrderActivityViewModel viewModel = this.viewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          // Reached from the close button.
          viewModel.onCloseClicked();
        }
        break;
      }
      case 4: {
        // viewModel
        MenuOrderActivityViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          // Reached from the add button, the view in slot 6.
          viewModel.onPayClicked();
        }
        break;
      }
      case 3: {
        // viewModel
        MenuOrderActivityViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          // Reached from the confirm button, the view in slot 5.
          viewModel.onAddToCartClicked();
        }
        break;
      }
      case 1: {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        MenuOrderActivityViewModel viewModel = this.viewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          // The minus button is disabled at quantity 1 or below, so this runs only while the last
          // bound quantity was above 1.
          viewModel.decreaseQuantity();
        }
        break;
      }
      case 2: {
        // viewModel
        MenuOrderActivityViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          // The plus button is disabled at 99 or above, so this runs only while the last bound
          // quantity was below 99.
          viewModel.increaseQuantity();
        }
        break;
      }
      case 6: {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        MenuOrderActivityViewModel viewModel = this.viewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          // Reached from the divider view, which closes just as the close button does.
          viewModel.onCloseClicked();
        }
        break;
      }
    }
  }
}
