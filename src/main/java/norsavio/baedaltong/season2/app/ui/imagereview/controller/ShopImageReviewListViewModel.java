/*
 * Builds the review list screen's rows. Attaching the item view creates one row per review, each
 * with its own item repo carrying the review and its index, and adds them all to the repo's
 * Groupie Section. toggleGridMode flips the stored mode, retags every row with the new view type
 * and returns that type. attachItemView must run before toggleGridMode, since items stays null
 * until then.
 */
package norsavio.baedaltong.season2.app.ui.imagereview.controller;

import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.ImageReview;
import norsavio.baedaltong.season2.app.ui.imagereview.adapter.ShopImageReviewItem;
import norsavio.baedaltong.season2.app.ui.imagereview.contract.ShopImageReviewItemContract;
import norsavio.baedaltong.season2.app.ui.imagereview.contract.ShopImageReviewListContract;
import norsavio.baedaltong.season2.app.ui.imagereview.repository.ShopImageReviewItemRepo;

public class ShopImageReviewListViewModel extends BaseViewModelV2<ShopImageReviewListContract.View, ShopImageReviewListContract.Repo> {
    private ShopImageReviewItemContract.View itemView;
    private List<ShopImageReviewItem> items;

    public ShopImageReviewListViewModel(ShopImageReviewListContract.View view, ShopImageReviewListContract.Repo repo) {
        super(view, repo);
    }

    public void attachItemView(ShopImageReviewItemContract.View itemView) {
        this.itemView = itemView;
        buildItems();
    }

    void buildItems() {
        // 1 means list layout and 2 means grid layout, matching ShopImageReviewItem.getLayout.
        int viewType = 1;
        if (repo.isGridMode()) {
            viewType = 2;
        }
        List<ImageReview> reviews = repo.getReviews();
        items = new ArrayList<>();
        for (int i = 0; i < reviews.size(); i++) {
            ImageReview review = reviews.get(i);
            // Index i is what a click on this row later reports through the item view.
            ShopImageReviewItemRepo itemRepo = new ShopImageReviewItemRepo(i);
            itemRepo.setReview(review);
            ShopImageReviewItemViewModel viewModel = new ShopImageReviewItemViewModel(view, itemRepo);
            viewModel.setView(itemView);
            ShopImageReviewItem item = new ShopImageReviewItem(viewModel, viewType);
            items.add(item);
        }
        // addAll appends, so a second attachItemView call adds another full set of rows to the
        // Section, while items then refers only to the new set.
        getRepo2().getAdapter().addAll(items);
    }

    public int toggleGridMode() {
        boolean isGridMode = repo.isGridMode();
        repo.setGridMode(!isGridMode);

        // The type is derived from the old flag: a list before the toggle (false) gives 2, and a
        // grid before it gives 1.
        int viewType = 1;
        if (!isGridMode) {
            viewType = 2;
        }

        // The rows are only retagged here, and no change notification is sent to the Section in
        // this method.
        for (ShopImageReviewItem item : items) {
            item.setViewType(viewType);
        }

        return viewType;
    }
}
