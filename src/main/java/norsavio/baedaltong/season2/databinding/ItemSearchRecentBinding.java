/*
 * Binds one recent-search row to a SearchRecentItemViewModel, showing its date text in titleText
 * and its contents in subtitleText, and routes taps on the row, the title and the icon back to the
 * view model. Property changes reach onChangeViewModel, which raises one bit of mDirtyFlags per
 * field. executeBindings clears the flags and, through masks 0xd and 0xb, rereads and rewrites
 * only the affected text. The 0x8 bit from invalidateAll is in both masks and is the only bit that
 * attaches the three click listeners.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.app.ui.search.controller.SearchRecentItemViewModel;

public class ItemSearchRecentBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final ImageView iconImage;
    public final TextView titleText;
    public final TextView subtitleText;
    private final LinearLayout rootLayout;
    /**
     * Source ids: 1 is the row layout, 2 the title text and 3 the icon image.
     */
    private final View.OnClickListener mOnClickListener2;
    private final View.OnClickListener mOnClickListener3;
    private final View.OnClickListener mOnClickListener1;
    // variables
    private SearchRecentItemViewModel viewModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * One observed field, the view model as local field 0. mapBindings collects four views with
     * the root LinearLayout at index 0, and each setTag(null) clears the layout tag of its view.
     */
    public ItemSearchRecentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.iconImage = (ImageView) bindings[3];
        this.iconImage.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[1];
        this.subtitleText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mOnClickListener2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mOnClickListener3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mOnClickListener1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is part of both text masks, 0xd and 0xb, so this one bit rewrites both texts and
            // also attaches the listeners.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set; executeBindings resets them to 0 under the same lock.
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
            setViewModel((SearchRecentItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Raises 0x1, which both text masks contain, so a new view model rewrites both texts. The
     * listeners read this.viewModel at click time and are not attached again.
     */
    public void setViewModel(SearchRecentItemViewModel viewModel) {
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
                return onChangeViewModel((SearchRecentItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Bits by field id: 0 raises 0x1, the same bit setViewModel uses, 21 raises 0x2 and 29 raises
     * 0x4. Any other id returns false and leaves the views as they are.
     */
    private boolean onChangeViewModel(SearchRecentItemViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 21: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 29: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Example: a change with field id 21 raises 0x2. Since 0x2 & 0xd is 0, getDateText is skipped
     * and titleText keeps its text; since 0x2 & 0xb is 0x2, getContents is reread and subtitleText
     * updated. With a null view model both texts are set to null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        norsavio.baedaltong.season2.app.ui.search.controller.SearchRecentItemViewModel viewModel = this.viewModel;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelSubtitle = null;

        if ((dirtyFlags & 0xfL) != 0) {

                if ((dirtyFlags & 0xdL) != 0 && viewModel != null) {
                    // read viewModel.dateText
                    viewModelTitle = viewModel.getDateText();
                }
                if ((dirtyFlags & 0xbL) != 0 && viewModel != null) {
                    // read viewModel.contents
                    viewModelSubtitle = viewModel.getContents();
                }
        }
        // Listeners are keyed to 0x8 alone, so they are attached on the first pass after
        // invalidateAll and not on view model or property changes.
        if ((dirtyFlags & 0x8L) != 0) {
            this.iconImage.setOnClickListener(this.mOnClickListener3);
            this.titleText.setOnClickListener(this.mOnClickListener2);
            this.rootLayout.setOnClickListener(this.mOnClickListener1);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitle);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Source id 1 (row) calls onKeywordClick, while 2 (title) and 3 (icon) both call
        // onItemSelected. A null view model turns every click into a no-op.
        boolean viewModelByPass = false;
        SearchRecentItemViewModel viewModel = this.viewModel;
        switch(sourceId) {

            case 1: {
                // viewModel != null

                viewModelByPass = (viewModel != null);
                if (viewModelByPass) {
                    // viewModel method
                    viewModel.onKeywordClick();
                }
                break;
            }
            case 2: {
                // viewModel != null

                viewModelByPass = (viewModel != null);
                if (viewModelByPass) {
                    // viewModel method
                    viewModel.onItemSelected();
                }
                break;
            }
            case 3: {
                // viewModel != null

                viewModelByPass = (viewModel != null);
                if (viewModelByPass) {
                    // viewModel method
                    viewModel.onItemSelected();
                }
                break;
            }
        }
    }
}
