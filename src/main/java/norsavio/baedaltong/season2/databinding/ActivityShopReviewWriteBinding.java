/*
 * Binds the review-writing screen to a ReviewWriteViewModel. It keeps the review text in two-way
 * sync and sets the order-menu label, its drop-down marker and the image area from the view
 * model's order items. executeBindings reads each getter only when its bit in mDirtyFlags is set.
 * From the item list it derives two flags, more than one item and at least one item. Those flags
 * choose the marker drawable on countText and the visibility of imageLayout. Edits to the review
 * text are written back through setContents.
 */
package norsavio.baedaltong.season2.databinding;

import android.support.v7.widget.RecyclerView;

import io.techery.properratingbar.ProperRatingBar;

public class ActivityShopReviewWriteBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 4 to 6 of the bindings array are views located only by id; slots 0 to 3 are the views
     * with bound expressions.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    private final android.widget.FrameLayout imageLayout;
    public final RecyclerView reviewImageList;
    // variables
    private norsavio.baedaltong.season2.app.ui.review.write.controller.ReviewWriteViewModel mViewModel;
    public final android.widget.EditText reviewEditText;
    /**
     * Two-way binding for the review text: after each edit, the current text is passed to
     * setContents; with no view model the edit only stays in the view.
     */
    private android.databinding.InverseBindingListener reviewEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of: viewModel.getContents2()
            String viewModelContents2 = android.databinding.adapters.TextViewBindingAdapter.getTextString(reviewEditText);
            norsavio.baedaltong.season2.app.ui.review.write.controller.ReviewWriteViewModel viewModelInstance = mViewModel;
            boolean viewModelInstanceJavaLangObjectNull = (viewModelInstance) != (null);
            if (viewModelInstanceJavaLangObjectNull) {



                viewModelInstance.setContents(((java.lang.String) (viewModelContents2)));
            }
        }
    };
    private final android.widget.LinearLayout reviewLayout;
    public final ProperRatingBar ratingBar;
    public final android.widget.TextView countText;
    public final norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar toolbar;
    /**
     * Bits: 0x1 is the whole view model, 0x2 the order items, 0x4 the order menu, 0x8 the
     * contents, and 0x10 a full rebind; during a pass, higher bits record which branch was taken
     * for the item flags.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(norsavio.baedaltong.season2.R.id.toolbar, 4);
        sViewsWithIds.put(norsavio.baedaltong.season2.R.id.average_ratingbar, 5);
        sViewsWithIds.put(norsavio.baedaltong.season2.R.id.review_image_list, 6);
    }

    public ActivityShopReviewWriteBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 1);
        // 7 view slots: four views with bound expressions plus three id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ratingBar = ((ProperRatingBar) bindings[5]);
        this.reviewEditText = ((android.widget.EditText) bindings[3]);
        this.reviewEditText.setTag(null);
        this.reviewLayout = ((android.widget.LinearLayout) bindings[0]);
        this.reviewLayout.setTag(null);
        this.imageLayout = ((android.widget.FrameLayout) bindings[1]);
        this.imageLayout.setTag(null);
        this.countText = ((android.widget.TextView) bindings[2]);
        this.countText.setTag(null);
        this.reviewImageList = ((RecyclerView) bindings[6]);
        this.toolbar = ((norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar) bindings[4]);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask tested in executeBindings, so setting it alone runs
                // every step, including attaching the text watcher.
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (norsavio.baedaltong.season2.BR.viewModel == variableId) {
                setViewModel((norsavio.baedaltong.season2.app.ui.review.write.controller.ReviewWriteViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(norsavio.baedaltong.season2.app.ui.review.write.controller.ReviewWriteViewModel ViewModel) {
        // Moves observation in slot 0 to the new view model, so its notices come through
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(norsavio.baedaltong.season2.BR.viewModel);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((norsavio.baedaltong.season2.app.ui.review.write.controller.ReviewWriteViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(norsavio.baedaltong.season2.app.ui.review.write.controller.ReviewWriteViewModel ViewModel, int fieldId) {
        if (fieldId == norsavio.baedaltong.season2.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 97) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Notices for any other property return false and do not schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are read and cleared under the lock, so notices that arrive mid-pass set
            // new bits and are handled in the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<norsavio.baedaltong.season2.app.model.ReviewOrderItem> viewModelReviewOrderItems = null;
        android.graphics.drawable.Drawable countTextDrawable = null;
        boolean viewModelReviewOrderItemsNotNull = false;
        boolean hasMultipleItems = false;
        boolean hasItems = false;
        int viewModelReviewOrderItemsSize = 0;
        int imageLayoutVisibility = 0;
        java.lang.String viewModelContents2 = null;
        java.lang.String viewModelOrderMenu = null;
        norsavio.baedaltong.season2.app.ui.review.write.controller.ReviewWriteViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x1fL) != 0) {


                if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getContents2()
                    viewModelContents2 = viewModel.getContents2();
                }
            }
                if ((dirtyFlags & 0x15L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getOrderMenu()
                    viewModelOrderMenu = viewModel.getOrderMenu();
                }
            }
                // Example: a notice with field id 97 leaves 0x2, so only the item list is read
                // again, and the label text and review text are left as they are.
                if ((dirtyFlags & 0x13L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getReviewOrderItems2()
                    viewModelReviewOrderItems = viewModel.getReviewOrderItems2();
                }


                    // read viewModel.getReviewOrderItems2() != null
                    viewModelReviewOrderItemsNotNull = (viewModelReviewOrderItems) != (null);
                if((dirtyFlags & 0x13L) != 0) {
                    // A non-null list sets 0x100 and 0x1000 so the size check below runs; a null
                    // list sets 0x80 and 0x800 instead, which skips that block.
                    if(viewModelReviewOrderItemsNotNull) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x800L;
                    }
                }
            }
        }
        // Example: a list of 3 items gives size 3, so hasMultipleItems and hasItems are both true;
        // a list of 1 item gives false and true; an empty list gives false for both.
        if ((dirtyFlags & 0x1100L) != 0) {

                if (viewModelReviewOrderItems != null) {
                    // read viewModel.getReviewOrderItems2().size()
                    viewModelReviewOrderItemsSize = viewModelReviewOrderItems.size();
                }

                // read viewModel.getReviewOrderItems2().size() > 1
                hasMultipleItems = (dirtyFlags & 0x100L) != 0 && viewModelReviewOrderItemsSize > 1;
                // read viewModel.getReviewOrderItems2().size() >= 1
                hasItems = (dirtyFlags & 0x1000L) != 0 && viewModelReviewOrderItemsSize >= 1;
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // A null list never passes the size block, so both flags are forced to false here and
            // imageLayout becomes GONE.
            if (!viewModelReviewOrderItemsNotNull) {
                hasMultipleItems = false;
                hasItems = false;
            }
            if((dirtyFlags & 0x13L) != 0) {
                if(hasMultipleItems) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x13L) != 0) {
                if(hasItems) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

            // the drop marker is shown only when more than one order item exists
            countTextDrawable = ((hasMultipleItems) ? (getDrawableFromResource(this.countText, norsavio.baedaltong.season2.R.drawable.bdt_review_inpit_drop)) : (null));
            imageLayoutVisibility = ((hasItems) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // On the first pass, the text is set before the watcher is attached below, so the
            // initial value is not passed back through setContents.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.reviewEditText, viewModelContents2);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Only the inverse listener is attached; no text-change callback goes to the view
            // model for this field.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.reviewEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged )null,  (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged )null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged )null, reviewEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // The image area's visibility and the marker both depend on the item list alone, so
            // they share mask 0x13.
            this.imageLayout.setVisibility(imageLayoutVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.countText, countTextDrawable);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // A null order menu, which also happens when there is no view model, is passed to
            // setText as null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, viewModelOrderMenu);
        }
    }
}
