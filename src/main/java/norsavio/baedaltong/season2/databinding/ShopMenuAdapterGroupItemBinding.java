/*
 * Binds a menu group header to a ShopMenuGroupItemViewModel: an expand arrow, an icon, a
 * thumbnail, a badge, a name text, top and bottom dividers, and a click on the header row. Model
 * setters and property notifications only raise bits. executeBindings() calls only the getters
 * whose bit is raised, turns booleans into visibilities or an arrow drawable, and writes each view
 * under its own mask. A header click goes through _internalCallbackOnClick() to the model's
 * onGroupClicked() when a model is set.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.helper.bindingadapter.ViewBindingAdapters;
import norsavio.baedaltong.season2.app.ui.menu.list.controller.ShopMenuGroupItemViewModel;

/**
 * Binds a ShopMenuGroupItemViewModel to a group header. Bit 0x1 is a new model or fieldId 0, 0x2
 * to 0x80 are one property each, and 0x100 is a full rebind from invalidateAll(). Each view's mask is 0x101
 * plus its property bit.
 */
public class ShopMenuAdapterGroupItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is placed by id; each of the nine views below has its tag cleared after
     * mapBindings().
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView badgeTextView;
    public final ImageView arrowImageView;
    public final ImageView iconImageView;
    public final ImageView thumbnailImageView;
    public final View topDivider;
    public final View bottomDivider;
    public final TextView descriptionTextView;
    private final TableLayout rootLayout;
    private final TableRow headerRow;
    // variables
    private ShopMenuGroupItemViewModel viewModel;
    // listeners
    private final View.OnClickListener clickListener;

    public ShopMenuAdapterGroupItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observable local fields; setViewModel() registers the model in
        // slot 0.
        super(bindingComponent, root, 1);
        // Nine slots with the root at 0. Each cast must match the view type the layout gives that
        // index, or construction throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (TableLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerRow = (TableRow) bindings[3];
        this.headerRow.setTag(null);
        this.badgeTextView = (TextView) bindings[8];
        this.badgeTextView.setTag(null);
        this.arrowImageView = (ImageView) bindings[7];
        this.arrowImageView.setTag(null);
        this.iconImageView = (ImageView) bindings[6];
        this.iconImageView.setTag(null);
        this.thumbnailImageView = (ImageView) bindings[4];
        this.thumbnailImageView.setTag(null);
        this.topDivider = (View) bindings[2];
        this.topDivider.setTag(null);
        this.bottomDivider = (View) bindings[1];
        this.bottomDivider.setTag(null);
        this.descriptionTextView = (TextView) bindings[5];
        this.descriptionTextView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only 0x100. Every view mask in executeBindings() contains it, so this refreshes all views.
            dirtyFlags = 0x100L;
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
        // Any other variable id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((ShopMenuGroupItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before raising 0x1, so a pass that sees the flag reads the new model. Null
     * is allowed; executeBindings() then uses false, null and 0.
     */
    public void setViewModel(ShopMenuGroupItemViewModel viewModel) {
        // Moves observer slot 0 to the new model so its notifications reach onFieldChange(); the
        // old model stops raising bits here.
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
        // Only slot 0 is registered; any other slot returns false.
        switch (localFieldId) {
        case 0 :
            return onFieldChange((ShopMenuGroupItemViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId is the id of the changed bindable property, 0 meaning all of them
    private boolean onFieldChange(ShopMenuGroupItemViewModel viewModel, int fieldId) {
        // Each known id sets one bit and returns true; unknown ids return false. Example: id 43
        // sets 0x40, and only the arrow mask 0x141 holds it, so only the arrow drawable is
        // recomputed and set. Id 51 (0x4) refreshes only the thumbnail image, and id 151 (0x8)
        // only its visibility.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 46: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 51: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 151: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 52: {
                synchronized(this) {
                        dirtyFlags |= 0x10L;
                }
                return true;
            }
            case 73: {
                synchronized(this) {
                        dirtyFlags |= 0x20L;
                }
                return true;
            }
            case 43: {
                synchronized(this) {
                        dirtyFlags |= 0x40L;
                }
                return true;
            }
            case 152: {
                synchronized(this) {
                        dirtyFlags |= 0x80L;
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
            // Copies and clears the flags under the lock, so bits raised during the pass wait for
            // the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so the pass uses one model throughout; a later setViewModel() raises 0x1
        // again.
        ShopMenuGroupItemViewModel viewModel = this.viewModel;
        java.lang.String viewModelName = null;
        int viewVisible = 0;
        Drawable arrowDrawable;
        int badgeTextViewVisibility;
        int iconImageViewVisibility;
        int viewModelThumbnailResId;
        int thumbnailImageViewVisibility;
        int topDividerVisibility;
        int bottomDividerVisibility;

        if ((dirtyFlags & 0x1ffL) != 0) {
            // Icon: VISIBLE when isLiquorMenu() is true, GONE when it is false or there is no
            // model.
            if ((dirtyFlags & 0x121L) != 0) {
                boolean viewModelIsIconVisible;
                if (viewModel != null) {
                    viewModelIsIconVisible = viewModel.isLiquorMenu();
                } else {
                    viewModelIsIconVisible = false;
                }
                if((dirtyFlags & 0x121L) != 0) {
                    if(viewModelIsIconVisible) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                iconImageViewVisibility = ((!viewModelIsIconVisible) ? (View.GONE) : (View.VISIBLE));
            } else {
                iconImageViewVisibility = 0;
            }
            // Arrow: an expanded group gets R.drawable.arrow_top, and a collapsed group or no
            // model gets arrow_down. getDrawableFromResource() loads the drawable through the
            // arrow view.
            if ((dirtyFlags & 0x141L) != 0) {
                boolean viewModelIsExpanded;
                if (viewModel != null) {
                    viewModelIsExpanded = viewModel.isExpanded();
                } else {
                    viewModelIsExpanded = false;
                }
                if((dirtyFlags & 0x141L) != 0) {
                    if(viewModelIsExpanded) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                ImageView arrowView;
                int arrowResId;
                if (viewModelIsExpanded) {
                    arrowView = this.arrowImageView;
                    arrowResId = R.drawable.arrow_top;
                } else {
                    arrowView = this.arrowImageView;
                    arrowResId = R.drawable.arrow_down;
                }
                arrowDrawable = getDrawableFromResource(arrowView, arrowResId);
            } else {
                arrowDrawable = null;
            }
            // Resource id from getIconRes(); it is 0 when the 0x105 bits are clear or the model is
            // null.
            viewModelThumbnailResId = (dirtyFlags & 0x105L) != 0 && viewModel != null ? viewModel.getIconRes() : 0;
            // isFirstMenu() drives both dividers in opposite ways: true shows the bottom divider
            // and hides the top one, and false or a null model does the reverse. So exactly one of
            // the two is visible after each write.
            if ((dirtyFlags & 0x103L) != 0) {
                boolean viewModelIsBottomDividerVisible;
                if (viewModel != null) {
                    viewModelIsBottomDividerVisible = viewModel.isFirstMenu();
                } else {
                    viewModelIsBottomDividerVisible = false;
                }
                if((dirtyFlags & 0x103L) != 0) {
                    if(viewModelIsBottomDividerVisible) {
                            dirtyFlags |= 0x400L
                                                | 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x200L
                                                | 0x80000L;
                    }
                }
                bottomDividerVisibility = ((viewModelIsBottomDividerVisible) ? (View.VISIBLE) : (View.GONE));
                topDividerVisibility = ((viewModelIsBottomDividerVisible) ? (View.GONE) : (View.VISIBLE));
            } else {
                bottomDividerVisibility = 0;
                topDividerVisibility = 0;
            }
            // Thumbnail visibility comes from isHighlighted(). This is separate from the image
            // bit, so a highlight change does not reload the resource.
            if ((dirtyFlags & 0x109L) != 0) {
                boolean viewModelIsThumbnailVisible;
                if (viewModel != null) {
                    viewModelIsThumbnailVisible = viewModel.isHighlighted();
                } else {
                    viewModelIsThumbnailVisible = false;
                }
                thumbnailImageViewVisibility = ((viewModelIsThumbnailVisible) ? (View.VISIBLE) : (View.GONE));
                if((dirtyFlags & 0x109L) != 0) {
                    if(viewModelIsThumbnailVisible) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
            } else {
                thumbnailImageViewVisibility = 0;
            }
            // The name stays at its null initial value when the 0x111 bits are clear or the model
            // is null.
            if ((dirtyFlags & 0x111L) != 0 && viewModel != null) {
                viewModelName = viewModel.getName();
            }
            // Badge: isLiquorExpanded() true gives viewVisible (0, View.VISIBLE); false or a null
            // model gives GONE.
            if ((dirtyFlags & 0x181L) != 0) {
                boolean viewModelIsBadgeVisible;
                if (viewModel != null) {
                    viewModelIsBadgeVisible = viewModel.isLiquorExpanded();
                } else {
                    viewModelIsBadgeVisible = false;
                }
                if((dirtyFlags & 0x181L) != 0) {
                    if(viewModelIsBadgeVisible) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                badgeTextViewVisibility = ((!viewModelIsBadgeVisible) ? (View.GONE) : (viewVisible));
            } else {
                badgeTextViewVisibility = 0;
            }
        } else {
            arrowDrawable = null;
            viewModelName = null;
            badgeTextViewVisibility = 0;
            iconImageViewVisibility = 0;
            viewModelThumbnailResId = 0;
            thumbnailImageViewVisibility = 0;
            topDividerVisibility = 0;
            bottomDividerVisibility = 0;
        }

        // Only invalidateAll() raises 0x100, so the header listener is set at construction and after invalidateAll(), not
        // on each model change.
        if ((dirtyFlags & 0x100L) != 0) {
                // Reuses one listener instance, so setting it again only replaces it with itself.
                this.headerRow.setOnClickListener(clickListener);
        }
        // Each view is written only under its own mask. Example: a change with id 152 raises 0x80,
        // which only 0x181 contains, so only the badge visibility is set.
        if ((dirtyFlags & 0x181L) != 0) {
                this.badgeTextView.setVisibility(badgeTextViewVisibility);
        }
        if ((dirtyFlags & 0x141L) != 0) {
                ImageViewBindingAdapter.setImageDrawable(this.arrowImageView, arrowDrawable);
        }
        if ((dirtyFlags & 0x121L) != 0) {
                this.iconImageView.setVisibility(iconImageViewVisibility);
        }
        if ((dirtyFlags & 0x105L) != 0) {
                ViewBindingAdapters.setImageResource(this.thumbnailImageView, viewModelThumbnailResId);
        }
        if ((dirtyFlags & 0x109L) != 0) {
                this.thumbnailImageView.setVisibility(thumbnailImageViewVisibility);
        }
        if ((dirtyFlags & 0x103L) != 0) {
                this.topDivider.setVisibility(topDividerVisibility);
                this.bottomDivider.setVisibility(bottomDividerVisibility);
        }
        // The model's name goes into descriptionTextView.
        if ((dirtyFlags & 0x111L) != 0) {
                TextViewBindingAdapter.setText(this.descriptionTextView, viewModelName);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // Read at click time, so a click with no model set does nothing.
        ShopMenuGroupItemViewModel viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onGroupClicked();
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.isBottomDividerVisible
        flag 2 (0x4L): viewModel.thumbnailResId
        flag 3 (0x8L): viewModel.isThumbnailVisible
        flag 4 (0x10L): viewModel.name
        flag 5 (0x20L): viewModel.isIconVisible
        flag 6 (0x40L): viewModel.isExpanded
        flag 7 (0x80L): viewModel.isBadgeVisible
        flag 8 (0x100L): null
        flag mapping end*/
}
