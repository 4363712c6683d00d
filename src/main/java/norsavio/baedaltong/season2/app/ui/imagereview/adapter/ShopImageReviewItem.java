/*
 * Wraps one review item view model as a Groupie bindable row whose layout depends on a view type
 * that can be changed after construction. bind hands that same view model to whichever generated
 * binding class the inflated layout produced.
 */
package norsavio.baedaltong.season2.app.ui.imagereview.adapter;

import android.databinding.ViewDataBinding;

import com.xwray.groupie.databinding.BindableItem;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.imagereview.controller.ShopImageReviewItemViewModel;
import norsavio.baedaltong.season2.databinding.ItemShopImageReviewGridBinding;
import norsavio.baedaltong.season2.databinding.ItemShopImageReviewListBinding;

public class ShopImageReviewItem extends BindableItem<ViewDataBinding> {
    private ShopImageReviewItemViewModel viewModel;
    private int viewType;

    public ShopImageReviewItem(ShopImageReviewItemViewModel viewModel, int viewType) {
        this.viewModel = viewModel;
        this.viewType = viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getLayout() {
        // A view type of 2 selects the grid layout. Any other value, including the 1 used for list
        // mode, falls back to the list layout.
        if (viewType == 2) {
            return R.layout.item_shop_image_review_grid;
        } else {
            return R.layout.item_shop_image_review_list;
        }
    }

    @Override
    public void bind(ViewDataBinding viewDataBinding, int position) {
        // A binding that matches neither generated class gets no view model and is left unbound.
        if (viewDataBinding instanceof ItemShopImageReviewListBinding) {
            ((ItemShopImageReviewListBinding)viewDataBinding).setViewModel(viewModel);
        } else if (viewDataBinding instanceof ItemShopImageReviewGridBinding) {
            ((ItemShopImageReviewGridBinding)viewDataBinding).setViewModel(viewModel);
        }
    }
}
