/*
 * Binds one tracking-code list item: four text views show the view model's index, title, timestamp
 * and content, and the content text is tinted with a color taken from the view model's color
 * resource. A click on the root layout goes to the view model. Setters and observable callbacks
 * only OR bits into dirtyFlags under the object lock and request a rebind. executeBindings later
 * takes and clears those bits and applies only the work they call for. The view model is observed
 * in local slot 0, which onFieldChange routes back to onChangeViewModel.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v4.content.ContextCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.log.monitoring.TrackingCodeItemViewModel;

public class ItemTrackingCodeBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    public final TextView codeText;
    private final LinearLayout rootLayout;
    public final TextView statusText;
    public final TextView subtitleText;
    private final android.view.View.OnClickListener clickListener;
    public final TextView titleText;
    private TrackingCodeItemViewModel viewModel;
    // Bit 1: view model changed, bit 2: full rebind requested
    private long dirtyFlags = -1L;

    /**
     * Views come from mapBindings by index: 0 root, 1 title, 2 subtitle, 3 status, 4 code. The
     * click listener is built with source id 1 before invalidateAll, so the first executeBindings
     * can attach it.
     */
    public ItemTrackingCodeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] _bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.rootLayout = (LinearLayout) _bindings[0];
        this.rootLayout.setTag(null);
        this.codeText = (TextView) _bindings[4];
        this.codeText.setTag(null);
        this.titleText = (TextView) _bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) _bindings[2];
        this.subtitleText.setTag(null);
        this.statusText = (TextView) _bindings[3];
        this.statusText.setTag(null);
        setRootTag(root);
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing replaces the initial -1 with just the full-rebind bit.
            // executeBindings masks with 3, so bit 2 alone still refreshes every text as well as
            // the listener.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the view model's variable id is accepted; any other id returns false so the caller
        // knows the value was not taken.
        if (146 == variableId) {
            setViewModel((TrackingCodeItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(TrackingCodeItemViewModel viewModel) {
        // Registering in slot 0 ties the model's property notifications to case 0 of
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(146);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((TrackingCodeItemViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(TrackingCodeItemViewModel viewModel, int fieldId) {
        // Only field id 0 marks the item dirty; any other property id returns false and leads to
        // no rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int colorRes;
        String timeText;
        TrackingCodeItemViewModel viewModel;
        String content;
        String title;
        synchronized (this) {
            // Reading and zeroing under the lock means a change flagged during this pass sets a
            // fresh bit and is handled by the next pass rather than lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        colorRes = 0;
        String code = null;
        timeText = null;
        content = null;
        title = null;
        viewModel = this.viewModel;
        // Example: after setViewModel alone, dirtyFlags is 1, so the texts and color refresh while
        // the click listener, guarded by bit 2, is left untouched.
        if ((dirtyFlags & 3) != 0) {
            if (viewModel != null) {
                content = viewModel.getContent();
                title = viewModel.getTitle();
                timeText = viewModel.getTimeStamp();
                colorRes = viewModel.getColorRes();
                code = viewModel.getIndex();
            }
            // Turns the resource id from the view model into a resolved color int, so colorRes
            // holds an id before this line and a color value after it. With no view model, nothing
            // is resolved and colorRes stays 0.
            if (viewModel != null) {
                colorRes = ContextCompat.getColor(this.getRoot().getContext(), colorRes);
            }
        }
        if ((dirtyFlags & 2) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 3) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.codeText, code);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, timeText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, content);
            // With a null view model the four texts receive null and the color receives 0.
            this.statusText.setTextColor(colorRes);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        TrackingCodeItemViewModel viewModel = this.viewModel;
        boolean viewModelNotNull = viewModel != null;
        if (viewModelNotNull) {
            viewModel.onClick();
        }
    }
}
