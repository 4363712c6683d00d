/*
 * Binds a shop-list header row to a ShopListHeaderItemViewModel. setViewModel sets bit 0x1 and
 * invalidateAll sets 0x2, and executeBindings handles both through mask 0x3. Each pass reads an
 * index and a title resource id. The icon is shown when the index is above 0, and the count text
 * is shown only when the index is above 0 and isAdInfo is also true. A click on contentRoot is
 * sent to the view model's onClick, with iconImage as the argument.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.app.ui.shop.list.controller.ShopListHeaderItemViewModel;

public class ItemShopListHeaderBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout headerRoot;
    @NonNull
    private final ConstraintLayout contentRoot;
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView countText;
    // variables
    @Nullable
    private ShopListHeaderItemViewModel viewModel;
    // values
    private long mDirtyFlags = -1L;
    // listeners
    private final View.OnClickListener mCallback;

    public ItemShopListHeaderBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Five slots, all tagged views. No view is found by id alone, since sViewsWithIds is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.headerRoot = (ConstraintLayout) bindings[0];
        this.headerRoot.setTag(null);
        this.contentRoot = (ConstraintLayout) bindings[2];
        this.contentRoot.setTag(null);
        this.iconImage = (AppCompatImageView) bindings[4];
        this.iconImage.setTag(null);
        this.titleText = (AppCompatTextView) bindings[1];
        this.titleText.setTag(null);
        this.countText = (AppCompatTextView) bindings[3];
        this.countText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Runs last so the first bind writes to views that are already assigned and, through bit
        // 0x2, attaches the click listener.
        invalidateAll();
    }

    /**
     * Assigns 0x2 rather than ORing it. That bit falls inside mask 0x3 and is also tested alone
     * for the listener step, so the next pass redoes everything.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ShopListHeaderItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Re-registers slot 0 on the new object so its notifications reach onFieldChange, then marks
     * bit 0x1 and asks for a rebind.
     */
    public void setViewModel(@Nullable ShopListHeaderItemViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ShopListHeaderItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all marks the row dirty; notifications for single fields are ignored.
     */
    private boolean onChangeViewModel(ShopListHeaderItemViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared under the lock, so changes made during binding are kept
        // for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShopListHeaderItemViewModel viewModel = this.viewModel;
        int viewModelShopCount = 0;
        int viewModelTitleResId = 0;
        boolean viewModelShopCountGtZ = false;
        int iconVisibility = 0;
        boolean countTextShown = false;
        int countTextVisibility = 0;

        // A null view model reads as an index of 0 and a title resource id of 0.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    viewModelShopCount = viewModel.getIndex();
                    viewModelTitleResId = viewModel.getTitleResId();
                }

                // Example: an index of 3 shows the icon and leaves the count text to
                // isAdInfo. An index of 0 or less hides both.
                viewModelShopCountGtZ = (viewModelShopCount > 0);

                // When the index is above 0, this sets 0x80 on the local copy, and the next block
                // reads that bit to decide whether to call isAdInfo. For example, index 2 adds
                // 0x20 and 0x80, while index 0 adds 0x10 and 0x40.
                if((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= viewModelShopCountGtZ ? (0x20L | 0x80L) : (0x10L | 0x40L);
                }

            iconVisibility = viewModelShopCountGtZ ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // the count text is only asked for when the index is above 0
        if ((dirtyFlags & 0x80L) != 0 && viewModel != null) {
                    // This is reached only when bit 0x80 was set above and a view model exists.
                    // Otherwise countTextShown stays false.
                    countTextShown = viewModel.isAdInfo();
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Keeps the count text hidden for an index of 0 or less, whatever isAdInfo
            // would say.
            if (!viewModelShopCountGtZ) {
                countTextShown = false;
            }
            if((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= countTextShown ? 0x8L : 0x4L;
            }
            // For example, index 2 with isAdInfo true gives VISIBLE, and index 2 with isAdInfo
            // false gives GONE.
            countTextVisibility = countTextShown ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Only a full rebind attaches the listener, and the same mCallback instance is reused
        // every time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.contentRoot.setOnClickListener(this.mCallback);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.iconImage.setVisibility(iconVisibility);
            // This uses the int overload, so the value is treated as a string resource id, not as
            // text.
            this.titleText.setText(viewModelTitleResId);
            this.countText.setVisibility(countTextVisibility);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        ShopListHeaderItemViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // The view model is read once into a local before the null check. The clicked view passed
        // in is not used.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            // The icon view is passed rather than the view that was clicked.
            viewModel.onClick(iconImage);
        }
    }


}
