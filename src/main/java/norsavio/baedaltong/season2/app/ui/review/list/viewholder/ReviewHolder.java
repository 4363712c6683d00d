/*
 * Holds the views of one review row and turns taps on them into ReviewEventListener calls. Click
 * listeners are attached once in the constructor and read the current review through getParent
 * when tapped, so they follow rebinding; the listener itself comes from setListener, which the
 * adapter calls on each bind. Recommend and report taps each check the signed-in user's code to
 * choose between two listener calls.
 */
package norsavio.baedaltong.season2.app.ui.review.list.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.model.ShopReviewCommentItem;
import norsavio.baedaltong.season2.app.model.ShopReviewItem;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.ui.review.list.ReviewEventListener;

/** 상점 리뷰 view holder */
public class ReviewHolder extends ParentViewHolder<ShopReviewItem, ShopReviewCommentItem> {
    View topDividerView;
    LinearLayout shopLayout;
    TextView shopNameText;
    RatingBar shopAverageRatingBar;
    TextView shopAverageText;
    ImageView userProfileImage;
    TextView userNameText;
    TextView regDateText;
    View reportFrontline;
    TextView reportText;
    TextView orderText;
    TextView noOrderText;
    RatingBar averageRatingBar;
    TextView contentsText;
    LinearLayout photoListLayout;
    LinearLayout recommendAddLayout;
    TextView recommendCountText;
    TextView blindInfoText;

    /**
     * Must be set before any tap is handled, since every click lambda dereferences it.
     */
    ReviewEventListener listener;

    public ReviewHolder(View itemView) {
        super(itemView);
        topDividerView = itemView.findViewById(R.id.top_divider_view);
        shopLayout = (LinearLayout) itemView.findViewById(R.id.shop_layout);
        shopNameText = (TextView) itemView.findViewById(R.id.shop_name_textview);
        shopAverageRatingBar = (RatingBar) itemView.findViewById(R.id.shop_average_ratingbar);
        shopAverageText = (TextView) itemView.findViewById(R.id.shop_average_textview);
        userProfileImage = (ImageView) itemView.findViewById(R.id.user_profile_imageview);
        userNameText = (TextView) itemView.findViewById(R.id.user_name_textview);
        regDateText = (TextView) itemView.findViewById(R.id.reg_date_textview);
        reportFrontline = itemView.findViewById(R.id.report_frontline);
        reportText = (TextView) itemView.findViewById(R.id.report_textview);
        orderText = (TextView) itemView.findViewById(R.id.order_textview);
        noOrderText = (TextView) itemView.findViewById(R.id.no_order_textview);
        averageRatingBar = (RatingBar) itemView.findViewById(R.id.average_ratingbar);
        contentsText = (TextView) itemView.findViewById(R.id.contents_textview);
        photoListLayout = (LinearLayout) itemView.findViewById(R.id.photo_list_layout);
        recommendAddLayout = (LinearLayout) itemView.findViewById(R.id.recommend_add_layout);
        recommendCountText = (TextView) itemView.findViewById(R.id.recommend_count_textview);
        blindInfoText = (TextView) itemView.findViewById(R.id.blind_info_textview);
        setClickListeners();
    }

    private void setClickListeners() {
        recommendAddLayout.setOnClickListener(v -> {
            // The session is read at tap time, not at bind time. A null user code counts as not
            // recommended, so the tap requests a recommendation.
            String userCode = Provider.get(UserSession.class).getUser().m_usrcode;
            ShopReviewItem item = (ShopReviewItem) getParent();
            boolean isRecommended = userCode != null && item.isRecommended(userCode);
            // Taken at tap time, so it reflects any moves since the bind.
            int reviewPosition = getParentAdapterPosition();

            if (isRecommended) {
                listener.onRecommendCancelClick(item, reviewPosition);
            } else {
                listener.onRecommendClick(item, reviewPosition);
            }
        });

        shopLayout.setOnClickListener(v -> listener.onShopClick((ShopReviewItem) getParent()));

        blindInfoText.setOnClickListener(v -> listener.onBlindInfoClick());

        // One listener per child of the photo list; every child is cast to ImageView, so the
        // layout must hold only ImageViews. The index passed is the slot position, which equals
        // the image list index because the binder fills slot i from entry i.
        for (int i = 0; i < photoListLayout.getChildCount(); i++) {
            final int index = i;
            ImageView imageView = (ImageView) photoListLayout.getChildAt(index);
            imageView.setOnClickListener(v -> listener.onPhotoClick((ShopReviewItem) getParent(), index));
        }

        // Image and name share one listener, so both open the same profile.
        View.OnClickListener profileListener = v -> listener.onProfileClick((ShopReviewItem) getParent());

        userProfileImage.setOnClickListener(profileListener);

        userNameText.setOnClickListener(profileListener);

        reportText.setOnClickListener(v -> {
            String userCode = Provider.get(UserSession.class).getUser().m_usrcode;
            ShopReviewItem item = (ShopReviewItem) getParent();

            // The same text acts as delete for the review's own author and as report for everyone
            // else, mirroring the label ReviewHolderBinder sets; a null user code always reports.
            if(userCode != null && userCode.equals(item.m_usrcode)){
                listener.onDeleteClick(item, getParentAdapterPosition());
            } else {
                listener.onReportClick(item);
            }
        });
    }

    public void setListener(ReviewEventListener listener) {
        this.listener = listener;
    }

    /**
     * Empty body, so the inherited behaviour is replaced with no action.
     */
    @Override
    public void setMainItemClickToExpand() {
    }
}
