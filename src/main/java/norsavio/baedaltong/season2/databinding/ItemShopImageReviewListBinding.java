/*
 * Binds one image-review list row to a ShopImageReviewItemViewModel. The url goes to photoImage
 * through ViewBindingAdapters.loadImage, the rating to ratingBar, the name to contentText, the
 * date to nameText and the content to titleText. Each observed field id raises its own bit of
 * mDirtyFlags in onChangeViewModel, and executeBindings checks one mask per view, so one property
 * change rereads one getter and updates one view. The 0x40 bit set by invalidateAll is in every
 * mask and also attaches the root's click listener, whose taps call notifyItemClicked.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.app.helper.bindingadapter.ViewBindingAdapters;
import norsavio.baedaltong.season2.app.ui.imagereview.controller.ShopImageReviewItemViewModel;

public class ItemShopImageReviewListBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView titleText;
    public final TextView nameText;
    public final ImageView photoImage;
    public final RatingBar ratingBar;
    private final LinearLayout rootLayout;
    public final TextView contentText;
    private final View.OnClickListener mOnClickListener1;
    // variables
    private ShopImageReviewItemViewModel viewModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * super gets one observed field, the view model as local field 0. mapBindings returns six
     * views with the root LinearLayout at index 0, and each setTag(null) drops the layout tag of
     * its view.
     */
    public ItemShopImageReviewListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[5];
        this.titleText.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.photoImage = (ImageView) bindings[1];
        this.photoImage.setTag(null);
        this.ratingBar = (RatingBar) bindings[4];
        this.ratingBar.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[2];
        this.contentText.setTag(null);
        setRootTag(root);
        // listeners
        mOnClickListener1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * 0x40 alone is part of every mask in executeBindings(), so it rewrites all five values and attaches the
     * click listener.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Stays true until executeBindings has cleared every bit under the same lock.
     */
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
            setViewModel((ShopImageReviewItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Raises 0x1, found in all five masks, so every value is reread for the new view model. The
     * click listener looks up this.viewModel when tapped and is not attached again.
     */
    public void setViewModel(ShopImageReviewItemViewModel viewModel) {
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
                return onChangeViewModel((ShopImageReviewItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each field id raises its own bit, so executeBindings() refreshes only the matching view. Unknown ids
     * return false.
     */
    private boolean onChangeViewModel(ShopImageReviewItemViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Unlike the cases below, 0x1 is part of every mask, so this case refreshes all five
            // views.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Tracing the masks in executeBindings: 57 drives the url, 85 the name, 29 the date,
            // 108 the rating and 21 the content.
            case 57: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 85: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 29: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 108: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 21: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Example: field id 57 raises 0x2. Only mask 0x43 contains it, so only getUrl is called and
     * only photoImage is reloaded, while the texts and the rating stay as they were.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
                java.lang.String nameContent = null;
                java.lang.String titleContent = null;
                int telDate = 0;
                java.lang.String subtitleUrl = null;
                java.lang.String nameRating = null;
        norsavio.baedaltong.season2.app.ui.imagereview.controller.ShopImageReviewItemViewModel viewModel = this.viewModel;

        // 0x7f covers all seven bits, so a pass with no bit set calls no getter.
        if ((dirtyFlags & 0x7fL) != 0) {



                // A null view model leaves every value at its default (null text, null url, rating
                // 0), and the views still receive those defaults.
                if ((dirtyFlags & 0x45L) != 0 && viewModel != null) {
                    // read viewModel.name
                    nameContent = viewModel.getName();
                }

                if ((dirtyFlags & 0x49L) != 0 && viewModel != null) {
                    // read viewModel.date
                    titleContent = viewModel.getDate();
                }

                if ((dirtyFlags & 0x51L) != 0 && viewModel != null) {
                    // read viewModel.rating
                    telDate = viewModel.getRating();
                }

                if ((dirtyFlags & 0x43L) != 0 && viewModel != null) {
                    // read viewModel.url
                    subtitleUrl = viewModel.getUrl();
                }

                if ((dirtyFlags & 0x61L) != 0 && viewModel != null) {
                    // read viewModel.content
                    nameRating = viewModel.getContent();
                }
        }
        if ((dirtyFlags & 0x61L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, nameRating);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, titleContent);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            ViewBindingAdapters.loadImage(this.photoImage, subtitleUrl);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            // The int from getRating is widened to float here.
            android.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar, telDate);
        }
        // Attached only under 0x40; because the listener reads this.viewModel at click time,
        // swapping view models needs no new listener.
        if ((dirtyFlags & 0x40L) != 0) {
            this.rootLayout.setOnClickListener(this.mOnClickListener1);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, nameContent);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // With a single listener the source id is not checked; a tap with a null view model does
        // nothing.
        ShopImageReviewItemViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelByPass = (viewModel != null);
        if (viewModelByPass) {
            // viewModel method
            viewModel.notifyItemClicked();
        }
    }
}
