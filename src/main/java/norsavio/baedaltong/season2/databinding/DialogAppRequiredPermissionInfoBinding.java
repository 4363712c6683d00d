/*
 * Binds a permission information dialog, a layout whose confirm button forwards clicks to a view
 * model. The constructor maps ten views, eight of them by id, and builds one click callback with
 * source id 1. executeBindings attaches that callback to the button on the first full binding. The
 * model is stored without observation, so its property changes never cause a rebind. Each click
 * reads whichever model is stored at that moment.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.splash.controller.AppRequiredPermissionInfoViewModel;

public class DialogAppRequiredPermissionInfoBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.location_icon_imageview, 2);
        viewsWithIds.put(R.id.location_title_textview, 3);
        viewsWithIds.put(R.id.phone_icon_imageview, 4);
        viewsWithIds.put(R.id.phone_title_textview, 5);
        viewsWithIds.put(R.id.camera_icon_imageview, 6);
        viewsWithIds.put(R.id.camera_title_textview, 7);
        viewsWithIds.put(R.id.external_storage_icon_imageview, 8);
        viewsWithIds.put(R.id.external_storage_title_textview, 9);
    }
    // views
    public final ImageView cameraIcon;
    public final TextView cameraTitle;
    public final ImageView externalStorageIcon;
    public final TextView externalStorageTitle;
    public final ImageView locationIcon;
    public final TextView locationTitle;
    private final LinearLayout rootLayout;
    private final Button confirmButton;
    public final ImageView phoneIcon;
    public final TextView phoneTitle;
    // listeners
    private final android.view.View.OnClickListener clickListener;
    // variables
    @Nullable
    private AppRequiredPermissionInfoViewModel viewModel;

    /**
     * Bits: 0x1 means the view model was replaced, and 0x2 means full invalidation. Only 0x2 leads
     * to work in executeBindings.
     */
    private long dirtyFlags = -1;

    public DialogAppRequiredPermissionInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are zero observable slots. setViewModel never calls updateRegistration, and
        // onFieldChange always answers false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewsWithIds);
        this.cameraIcon = (ImageView) bindings[6];
        this.cameraTitle = (TextView) bindings[7];
        this.externalStorageIcon = (ImageView) bindings[8];
        this.externalStorageTitle = (TextView) bindings[9];
        this.locationIcon = (ImageView) bindings[2];
        this.locationTitle = (TextView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.confirmButton = (Button) bindings[1];
        this.confirmButton.setTag(null);
        this.phoneIcon = (ImageView) bindings[4];
        this.phoneTitle = (TextView) bindings[5];
        setRootTag(root);
        // listeners
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 146: id of the view model variable
        if (BR.viewModel == variableId) {
            setViewModel((AppRequiredPermissionInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable AppRequiredPermissionInfoViewModel viewModel) {
        // Setting 0x1 and requesting a rebind changes no view, because executeBindings ignores
        // that bit. The click path picks up the new model by reading the field directly.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AppRequiredPermissionInfoViewModel viewModel = this.viewModel;
        // Only invalidateAll sets this bit, and the constructor calls it, so the listener is
        // attached during the first pass and kept afterwards.
        if ((dirtyFlags & 0x2L) != 0) {

            this.confirmButton.setOnClickListener(clickListener);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        AppRequiredPermissionInfoViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // With no model stored, the click is dropped. sourceId is not checked because the
        // constructor creates only one callback.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.notifyPermissionGranted();
        }
    }
}
