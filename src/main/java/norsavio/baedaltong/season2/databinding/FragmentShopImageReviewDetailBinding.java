/*
 * Binds an image-review detail screen to a ShopImageReviewDetailViewModel: an image pager with
 * previous and next buttons, a rating bar and four text views. setViewModel registers the model in
 * observable slot 0. onChangeViewModel maps each reported property id to its own dirty bit, and
 * executeBindings reads only the getters behind set bits and applies them to the views. The
 * pager's position and page-change listener come from the model, while the previous and next
 * buttons' clicks come back through _internalCallbackOnClick to move the model's page. The static
 * inflate methods create this binding from its layout resource.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.RatingBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.viewpager.StableViewPager;
import norsavio.baedaltong.season2.app.ui.imagereview.controller.ShopImageReviewDetailViewModel;

/**
 * Acts as the target of the two click wrappers, which report back with source ids 1 and 2.
 */
public class FragmentShopImageReviewDetailBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // layoutInfo and nameLayout have no binding tag and are found by resource id at indexes 9
        // and 10; their tags are not cleared.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_info, 9);
        sViewsWithIds.put(R.id.name_layout, 10);
    }

    public final ImageView nextButton;

    public final ImageView previousButton;

    public final RatingBar ratingBar;

    public final RelativeLayout layoutInfo;

    private final ConstraintLayout rootConstraintLayout;

    public final LinearLayout nameLayout;

    public final StableViewPager imagePager;

    public final TextView titleTextView;

    public final TextView authorTextView;

    public final TextView dateTextView;

    public final TextView contentTextView;
    // variables
    private ShopImageReviewDetailViewModel viewModel;

    // bit set of the bindings that still have to be executed
    private long mDirtyFlags = -1;

    public FragmentShopImageReviewDetailBinding(DataBindingComponent bindingComponent,
                                                View root) {
        // One observable slot, local field id 0, holds the view model.
        super(bindingComponent, root, 1);
        // Builds an 11-entry array; indexes 0 to 8 are tagged views and 9 to 10 come from the id
        // map.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, includes, sViewsWithIds);
        this.nextButton = (ImageView) bindings[8];
        this.nextButton.setTag(null);
        this.previousButton = (ImageView) bindings[7];
        this.previousButton.setTag(null);
        this.ratingBar = (RatingBar) bindings[6];
        this.ratingBar.setTag(null);
        this.layoutInfo = (RelativeLayout) bindings[9];
        // Root of the layout, at index 0.
        this.rootConstraintLayout = (ConstraintLayout) bindings[0];
        this.rootConstraintLayout.setTag(null);
        this.nameLayout = (LinearLayout) bindings[10];
        this.imagePager = (StableViewPager) bindings[1];
        this.imagePager.setTag(null);
        this.titleTextView = (TextView) bindings[3];
        this.titleTextView.setTag(null);
        this.authorTextView = (TextView) bindings[5];
        this.authorTextView.setTag(null);
        this.dateTextView = (TextView) bindings[4];
        this.dateTextView.setTag(null);
        this.contentTextView = (TextView) bindings[2];
        this.contentTextView.setTag(null);
        // Lets this binding be looked up later from the root view.
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // mCallback1 carries id 1 and goes on previousButton; mCallback2 carries id 2 and goes on
        // nextButton.
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Replaces the initial -1 with 0x200, so the first pass recomputes every value and
        // attaches the click listeners.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x200 is in every mask that executeBindings tests, so all views are refreshed.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Nonzero flags mean some view still shows an old value; the lock guards against writes
        // from change callbacks.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is a variable of this layout; other ids return false unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((ShopImageReviewDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ShopImageReviewDetailViewModel viewModel) {
        // Replaces the observed object in slot 0, so later property changes of the new model, and
        // no longer the old one, reach onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x1 is in every data mask, so a new model re-reads all nine values.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules a pass instead of binding at once.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; other slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ShopImageReviewDetailViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ShopImageReviewDetailViewModel ViewModel, int fieldId) {
        // Property id to bit: 0 sets 0x1, 28 sets 0x2 (pager position), 102 sets 0x4 (content), 21
        // sets 0x8 (title), 85 sets 0x10 (date), 94 sets 0x20 (author), 108 sets 0x40 (rating), 48
        // sets 0x80 (previous button) and 68 sets 0x100 (next button). Unknown ids return false,
        // so no rebind is scheduled.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 28: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 102: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 21: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 85: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 94: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 108: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 48: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 68: {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock; bits set during the pass start another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ViewPager.OnPageChangeListener viewModelPageChangeListener = null;
        String viewModelReviewTitle = null;
        String viewModelReviewDate = null;
        int viewModelReviewPoint = 0;
        boolean viewModelNextButtonHidden = false;
        int viewModelNextButtonVisibility = 0;
        String viewModelAuthorName = null;
        ShopImageReviewDetailViewModel viewModel = this.viewModel;
        boolean viewModelPreviousButtonHidden = false;
        int viewModelPreviousButtonVisibility = 0;
        String viewModelContentText = null;
        int viewModelCurrentPosition = 0;

        // 0x3ff covers bits 0x1 to 0x200, so the view model is read only when some value is dirty.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // Example: property 21 sets 0x8. Only masks with that bit, here 0x209, match, so only
            // the title is re-read and set.
            if ((dirtyFlags & 0x209L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.reviewTitle
                        viewModelReviewTitle = viewModel.getPageLabel();
                    }
            }
            if ((dirtyFlags & 0x221L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.authorName
                        viewModelAuthorName = viewModel.getReviewName();
                    }
            }
            // The listener is a plain field, so it is re-read only when the model is replaced
            // (0x1) or everything is invalidated (0x200), never by a property change.
            if ((dirtyFlags & 0x201L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pageChangeListener
                        viewModelPageChangeListener = viewModel.pageChangeListener;
                    }
            }
            if ((dirtyFlags & 0x211L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.reviewDate
                        viewModelReviewDate = viewModel.getOrderStatus();
                    }
            }
            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nextButtonHidden
                        viewModelNextButtonHidden = viewModel.isLastPage();
                }
                if((dirtyFlags & 0x301L) != 0) {
                    if(viewModelNextButtonHidden) {
                            dirtyFlags |= 0x800L;
                    } else {
                            dirtyFlags |= 0x400L;
                    }
                }

                    // read nextButtonHidden ? View.GONE : View.VISIBLE
                    viewModelNextButtonVisibility = (viewModelNextButtonHidden) ? View.GONE : View.VISIBLE;
            }
            // Example: property 28 sets 0x2, and 0x2 & 0x203 is nonzero, so the pager is moved to
            // getPosition.
            if ((dirtyFlags & 0x203L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentPosition
                        viewModelCurrentPosition = viewModel.getPosition();
                    }
            }
            if ((dirtyFlags & 0x241L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.reviewPoint
                        viewModelReviewPoint = viewModel.getRating();
                    }
            }
            if ((dirtyFlags & 0x281L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.previousButtonHidden
                        viewModelPreviousButtonHidden = viewModel.isFirstPage();
                }

                    // read previousButtonHidden ? View.GONE : View.VISIBLE
                    viewModelPreviousButtonVisibility = (viewModelPreviousButtonHidden) ? View.GONE : View.VISIBLE;
                if((dirtyFlags & 0x281L) != 0) {
                    if(viewModelPreviousButtonHidden) {
                            dirtyFlags |= 0x2000L;
                    } else {
                            dirtyFlags |= 0x1000L;
                    }
                }
            }
            if ((dirtyFlags & 0x205L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.contentText
                        viewModelContentText = viewModel.getContent();
                    }
            }
        }
        // Both buttons get their listeners only on a full invalidation; the click handler reads
        // the model at click time.
        if ((dirtyFlags & 0x200L) != 0) {

            this.nextButton.setOnClickListener(mCallback2);
            this.previousButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            this.nextButton.setVisibility(viewModelNextButtonVisibility);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            this.previousButton.setVisibility(viewModelPreviousButtonVisibility);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            // The integer rating is widened to the float the rating bar takes.
            RatingBarBindingAdapter.setRating(this.ratingBar, viewModelReviewPoint);
        }
        if ((dirtyFlags & 0x203L) != 0) {

            // Applied before the page-change listener in this pass because the position mask 0x203
            // is tested first.
            this.imagePager.setCurrentItem(viewModelCurrentPosition);
        }
        if ((dirtyFlags & 0x201L) != 0) {

            this.imagePager.setOnPageChangeListener(viewModelPageChangeListener);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            // The title comes from getPageLabel.
            TextViewBindingAdapter.setText(this.titleTextView, viewModelReviewTitle);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            // The author line comes from getReviewName.
            TextViewBindingAdapter.setText(this.authorTextView, viewModelAuthorName);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            TextViewBindingAdapter.setText(this.dateTextView, viewModelReviewDate);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            TextViewBindingAdapter.setText(this.contentTextView, viewModelContentText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {

        // Id 1 (previous button) calls moveToPrevious and id 2 (next button) calls moveToNext.
        // Clicks made while no model is set are ignored.
        switch(sourceId) {
            case 1: {
                final ShopImageReviewDetailViewModel _viewModel = viewModel;
                final boolean _viewMobNull = _viewModel != null;
                if (_viewMobNull) {

                    _viewModel.moveToPrevious();
                }

                break;
            }
            case 2: {
                final ShopImageReviewDetailViewModel _viewModel = viewModel;
                final boolean _viewMobNull = _viewModel != null;
                if (_viewMobNull) {

                    _viewModel.moveToNext();
                }

                break;
            }
        }
    }
    // Listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    public static FragmentShopImageReviewDetailBinding inflate(LayoutInflater inflater,
                                                               ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentShopImageReviewDetailBinding inflate(LayoutInflater inflater,
                                                               ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates the layout resource and returns its binding cast to this class, attached to
        // root only when attachToRoot is true.
        return (FragmentShopImageReviewDetailBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_shop_image_review_detail,
                root, attachToRoot, bindingComponent);
    }
}
