/*
 * Holds the views of an empty shop list state (a root layout, an image, a text and an action
 * button) and sends the button's click to an inquiry web intent. The constructor builds one
 * OnClickListener with source id 1, and executeBindings() attaches it to the button when bit 0x1
 * is set. A click then comes back through _internalCallbackOnClick(), which calls
 * WebIntentHelper.startServiceAdInquiry with the clicked view's context.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.webview.WebIntentHelper;

public class ShopListEmptyViewBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The image and text are placed by id into slots 2 and 3; the root and button take slots 0
        // and 1.
        sViewsWithIds.put(R.id.iv_no_restaurant, 2);
        sViewsWithIds.put(R.id.tv_no_restaurant, 3);
    }
    // views
    public final Button actionButton;
    public final ConstraintLayout rootLayout;
    public final ImageView emptyImageView;
    public final TextView emptyTextView;
    // listeners
    private final View.OnClickListener buttonClickListener;

    public ShopListEmptyViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots. Only the root and the button have their tags cleared below, because the
        // other two are placed by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.actionButton = (Button) bindings[1];
        this.actionButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyImageView = (ImageView) bindings[2];
        this.emptyTextView = (TextView) bindings[3];
        setRootTag(root);
        // listeners
        buttonClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }
    /**
     * 0x1 is the only flag and only invalidateAll() raises it, so the click listener is attached again only
     * after invalidateAll().
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected void executeBindings(){
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock and then works on the local copy, so a request
        // made during the pass is kept for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Set at construction and by invalidateAll(). No other call raises it, so the same
        // listener instance is attached each time.
        if ((dirtyFlags & 0x1L) != 0) {
            this.actionButton.setOnClickListener(buttonClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // A null view does nothing. sourceId is not checked, because this binding creates only one
        // listener.
        if (callbackArg_0 != null) {
            callbackArg_0.getContext();
            WebIntentHelper.startServiceAdInquiry(callbackArg_0.getContext());
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
    
    @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
                return false;
        }
}
