/*
 * Holds the views of a marketing banner row: the root RelativeLayout and a MktRollingBannerView,
 * which is public so outside code can configure it. A MktBannerItemViewModel can be stored, but
 * the binding passes write no view values.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.home.banner.MktRollingBannerView;
import norsavio.baedaltong.season2.app.ui.home.banner.controller.MktBannerItemViewModel;

public class ItemMktBannerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the R.id.mkt_banner view to index 1 of the bindings array, so mapBindings finds the
        // banner by its id.
        sViewsWithIds.put(R.id.mkt_banner, 0x1);
    }

    // views
    private final RelativeLayout rootLayout;
    public final MktRollingBannerView bannerView;
    // variables
    private MktBannerItemViewModel viewModel;
    // values
    private long dirtyFlags = -1;

    public ItemMktBannerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        bannerView = (MktRollingBannerView) bindings[1];
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The 0x2 bit only marks a pass as pending, because executeBindings applies nothing
            // based on the bits.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean flag = true;

        if (BR.viewModel == variableId) {
            setViewModel((MktBannerItemViewModel) variable);
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public void setViewModel(MktBannerItemViewModel viewModel) {
        // Only stores the reference. It does not register the view model for change notifications,
        // set a dirty bit or request a rebind, so with this setter alone the view model's
        // notifications do not reach onFieldChange.
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((MktBannerItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(MktBannerItemViewModel viewModel, int fieldId) {
        // A BR._all notification sets bit 0x1 and returns true, which asks the base class for a
        // rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // Consumes the pending bits so hasPendingBindings turns false; no view is updated in
            // this pass.
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }

    }
}
