/*
 * Shows a favourite-shop row that wraps an included item_shop_list layout. The row's
 * favoriteButton is visible only when the FavoriteShopListItemViewModel reports isSelected. The
 * included ItemShopListBinding gets the same view model, with the inverted selection as its
 * selected state, and a click on favoriteButton calls deleteItem. Observer slot 0 watches the
 * contained binding and slot 1 the view model, each feeding its own dirty bit. invalidateAll and
 * hasPendingBindings also cover the child, and executeBindings ends by running the child's pending
 * work.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.AppCompatImageButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.shop.list.favorite.controller.FavoriteShopListItemViewModel;

public class ItemFavoriteShopListBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = null;
    public final ItemShopListBinding shopListItem;
    public final AppCompatImageButton favoriteButton;
    private final LinearLayout rootLayout;
    private final android.view.View.OnClickListener clickListener;
    private FavoriteShopListItemViewModel viewModel;
    /**
     * Bits: 0x1 means the contained binding changed, 0x2 the view model was replaced or wholly
     * changed, 0x4 property 36 changed, and 0x8 a full invalidation.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The root layout, at index 0, includes item_shop_list, whose binding lands in slot 2 of
        // the bindings array.
        sIncludes.setIncludes(0, new String[]{"item_shop_list"}, new int[]{2}, new int[]{R.layout.item_shop_list});

    }

    public ItemFavoriteShopListBinding(DataBindingComponent bindingComponent, View root) {
        // Two observer slots: 0 for the contained binding and 1 for the view model.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.favoriteButton = (AppCompatImageButton) bindings[1];
        this.favoriteButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.shopListItem = (ItemShopListBinding) bindings[2];
        // Registers the included binding as a child, so its rebind requests are routed through
        // this binding.
        setContainedBinding(this.shopListItem);
        setRootTag(root);
        // listeners
        clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        // The child is invalidated too, so a full invalidation rewrites the included row as well
        // as this one.
        shopListItem.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, since executeBindings runs it.
        if (shopListItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 146 is the id of the view model variable
        if (BR.viewModel == variableId) {
            setViewModel((FavoriteShopListItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(FavoriteShopListItemViewModel viewModel) {
        // Slot 1 is used, not 0, because slot 0 is held by the contained binding.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeShopListItem((ItemShopListBinding) object, fieldId);
            case 1:
                return onChangeViewModel((FavoriteShopListItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeShopListItem(ItemShopListBinding object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    // field 36 invalidates the favorite button and the contained item
    private boolean onChangeViewModel(FavoriteShopListItemViewModel object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 36) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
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
        boolean viewModelShopConfig2 = false;
        int viewModelShopConfig2VISIBLEGONE = 0;
        boolean viewModelShopConfig2FalseViewModelShopConfig22 = false;
        FavoriteShopListItemViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0xeL) != 0) {
            // With no view model isSelected stays false. The button is then hidden and the child
            // is given setSelected(true).
            if (viewModel != null) {
                // read viewModel.isSelected
                viewModelShopConfig2 = viewModel.isSelected();
            }
            // Mask 0xe = 0x2|0x4|0x8. Example: a property-36 notification sets 0x4, so the
            // selection is reread and both the button visibility and the child's selection are
            // rewritten. The child's view model (mask 0xa) is left alone.
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModelShopConfig2) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }


            // read viewModel.shopConfig2 ? View.VISIBLE : View.GONE
            viewModelShopConfig2VISIBLEGONE = ((viewModelShopConfig2) ? (View.VISIBLE) : (View.GONE));
            // read !viewModel.shopConfig2
            viewModelShopConfig2FalseViewModelShopConfig22 = !viewModelShopConfig2;
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            this.favoriteButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.favoriteButton.setVisibility(viewModelShopConfig2VISIBLEGONE);
            this.shopListItem.setSelected(viewModelShopConfig2FalseViewModelShopConfig22);
        }
        // Mask 0xa = 0x2|0x8, so the child receives the view model only when it is replaced or on
        // full invalidation.
        if ((dirtyFlags & 0xaL) != 0) {
            this.shopListItem.setViewModel(viewModel);
        }
        // Runs after the child's view model and selection are set, so the child's pass sees the
        // new values. It also handles any change the child flagged on its own.
        executeBindingsOn(shopListItem);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View sourceView) {
        // There is only one clickable view, so the source id is not checked. The click is ignored
        // when no view model is set.
        FavoriteShopListItemViewModel viewModel = this.viewModel;
        boolean viewModelNotNull = (viewModel != null);
        if (viewModelNotNull) {
            viewModel.deleteItem();
        }
    }
}
