/*
 * Review list adapter for a single shop: it reuses ReviewRecyclerAdapter but supplies its own
 * header, a ShopReviewHeaderView that shows the shop detail passed in and the review items given
 * to bindHeader. The header's image area opens the review images through the inherited reviewView,
 * which must be a ShopReviewView for the cast to succeed.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.adapter.BaseExpandableRecyclerAdapter;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.ui.review.ShopReviewHeaderView;
import norsavio.baedaltong.season2.app.ui.review.ShopReviewView;
import norsavio.baedaltong.season2.app.ui.review.list.ReviewRecyclerView;
import norsavio.baedaltong.season2.app.ui.review.list.adapter.ReviewRecyclerAdapter;

public class ShopReviewRecyclerAdapter extends ReviewRecyclerAdapter {

    private ShopDetailObject shopDetail;

    public ShopReviewRecyclerAdapter(ReviewRecyclerView recyclerView, ShopDetailObject shopDetail) {
        super(recyclerView);
        this.shopDetail = shopDetail;
    }

    @Override
    public BaseExpandableRecyclerAdapter.HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        // The header is built with the parent's width at the time the holder is created.
        ShopReviewHeaderView reviewHeaderView = new ShopReviewHeaderView(parent.getContext(), parent.getWidth());
        return new ShopReviewHeaderViewHolder(reviewHeaderView, (ShopReviewView) reviewView);
    }

    @Override
    public void bindHeader(BaseExpandableRecyclerAdapter.HeaderViewHolder holder, Object object) {
        ShopReviewHeaderView reviewHeaderView = (ShopReviewHeaderView) holder.itemView;
        reviewHeaderView.setShopDetail(shopDetail);
        // The header object is taken as the raw list of review items.
        reviewHeaderView.setReviewItems((List) object);
    }

    private static class ShopReviewHeaderViewHolder extends HeaderViewHolder {
        private ViewGroup imageLayout;

        ShopReviewHeaderViewHolder(View headerView, ShopReviewView reviewView) {
            super(headerView);

            // Top padding equal to the review write button layout height keeps the header content
            // below that space.
            headerView.setPadding(0, headerView.getContext().getResources().getDimensionPixelSize(R.dimen.shop_review_write_button_layout_height), 0, 0);

            imageLayout = headerView.findViewById(R.id.review_header_image_layout);
            // reviewView is captured once here, so clicks go to the view given when the holder was
            // created.
            imageLayout.setOnClickListener(view -> reviewView.openReviewImages());
        }
    }
}
