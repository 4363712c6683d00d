/*
 * Fills a review row from a ShopReviewItem in fixed steps: shop summary, author icon, text and
 * rating, order badge, blind and report state, photos, then recommend state. Each step sets the
 * visibility of every view it manages on both branches, so a recycled holder never keeps state
 * from the review it showed before. Ownership and recommendation both compare against the
 * signed-in user's code, read from the session on each bind.
 */
package norsavio.baedaltong.season2.app.ui.review.list.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.model.ShopReviewItem;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.util.ArrayUtils;
import norsavio.baedaltong.season2.util.CountUtils;
import norsavio.baedaltong.season2.util.TimeUtils;
import norsavio.baedaltong.season2.util.YnUtils;

/** 상점 리뷰 binders */
public class ReviewHolderBinder {

    private ReviewHolderBinder() {
    }

    /** 상점 리뷰 binder */
    public static void bindReviewHolder(ReviewHolder holder, int position, ShopReviewItem item) {
        // Only the row bound with position 1 hides its top divider; every other row shows it.
        holder.topDividerView.setVisibility(position == 1 ? View.GONE : View.VISIBLE);

        // 상점 정보
        bindShop(holder, item);

        // 리뷰 정보
        bindProfile(holder, item);

        bindContents(holder, item);

        bindOrder(holder, item);

        bindReportButtons(holder, item);

        bindPhotos(holder, item);

        bindRecommend(holder, item);
    }

    /** 상점 binder */
    private static void bindShop(ReviewHolder holder, ShopReviewItem item) {
        // A negative average_num hides the shop block; zero or more shows the name, the store
        // rating and a summary built from the store average and average_num.
        if (item.average_num >= 0) {
            holder.shopLayout.setVisibility(View.VISIBLE);
            holder.shopNameText.setText(item.s_name);
            holder.shopAverageRatingBar.setRating(item.store_average);
            holder.shopAverageText.setText(holder.itemView.getContext().getString(
                    R.string.text_my_review_adapter_shop_average,
                    String.valueOf(item.store_average),
                    item.average_num));
        } else {
            holder.shopLayout.setVisibility(View.GONE);
        }
    }

    /** 회원 정보 binder */
    private static void bindProfile(ReviewHolder holder, ShopReviewItem item) {
        if (item.isNonMember()) {
            holder.userProfileImage.setImageResource(R.drawable.bdt_ic_nonmember_48);
        } else {
            // 회원 등급별 이미지
            int memberImgResource = R.drawable.sm_ic_level_1_small;
            // Grades 2 to 5 get their own icon; grade 1 and any other value fall back to the level
            // 1 icon.
            switch (item.getMemberGrade()) {
                case 2:
                    memberImgResource = R.drawable.sm_ic_level_2_small;
                    break;
                case 3:
                    memberImgResource = R.drawable.sm_ic_level_3_small;
                    break;
                case 4:
                    memberImgResource = R.drawable.sm_ic_level_4_small;
                    break;
                case 5:
                    memberImgResource = R.drawable.sm_ic_level_5_small;
                    break;
                default:
                    break;
            }

            holder.userProfileImage.setImageResource(memberImgResource);
        }
    }

    /** 신고 버튼 binder */
    private static void bindReportButtons(ReviewHolder holder, ShopReviewItem item) {
        String userCode = Provider.get(UserSession.class).getUser().m_usrcode;

        // Null or empty codes become empty so equals can be called on it below.
        if (TextUtils.isEmpty(userCode)) {
            userCode = "";
        }

        Context context = holder.itemView.getContext();

        // Blinded reviews are shown in 14sp with the blinded colour, lose the recommend button,
        // and show only a delete action to their own author; other users see no action.
        if (item.isBlindReview()) {
            holder.blindInfoText.setVisibility(View.VISIBLE);

            holder.contentsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            holder.contentsText.setTextColor(ContextCompat.getColor(context, R.color.review_blinded_text));

            holder.recommendAddLayout.setVisibility(View.GONE);

            if (userCode.equals(item.m_usrcode)) {
                holder.reportFrontline.setVisibility(View.VISIBLE);
                holder.reportText.setVisibility(View.VISIBLE);
                holder.reportText.setText(R.string.text_delete);
                holder.reportText.setTextColor(ContextCompat.getColor(context, R.color.selector_shop_review_delete_button_text));
            } else {
                holder.reportFrontline.setVisibility(View.GONE);
                holder.reportText.setVisibility(View.GONE);
            }
        } else {
            holder.blindInfoText.setVisibility(View.GONE);

            // 추천 버튼
            holder.recommendAddLayout.setVisibility(View.VISIBLE);

            // Unblinded reviews always show the action text; it reads delete for the author and
            // report for others, the same choice ReviewHolder makes on tap.
            holder.reportFrontline.setVisibility(View.VISIBLE);
            holder.reportText.setVisibility(View.VISIBLE);

            // 본문
            holder.contentsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            holder.contentsText.setTextColor(ContextCompat.getColor(context, R.color.c00));

            // 신고/삭제 버튼
            int reportTextResId = R.string.text_report;
            int reportTextColor = ContextCompat.getColor(context, R.color.selector_shop_review_report_button_text);

            if (userCode.equals(item.m_usrcode)) {
                reportTextResId = R.string.text_delete;
                reportTextColor = ContextCompat.getColor(context, R.color.selector_shop_review_delete_button_text);
            }

            holder.reportText.setText(reportTextResId);
            holder.reportText.setTextColor(reportTextColor);
        }
    }

    /** 구매 정보 binder */
    private static void bindOrder(ReviewHolder holder, ShopReviewItem item) {
        // Both badges are hidden first and then exactly one is shown, so a recycled row never
        // shows both.
        holder.orderText.setVisibility(View.GONE);
        holder.noOrderText.setVisibility(View.GONE);

        // Shown as purchased only when YnUtils reports yes; any other value shows the no-order
        // badge.
        if (YnUtils.isYes(item.real_order_yn)) {
            holder.orderText.setVisibility(View.VISIBLE);
        } else {
            holder.noOrderText.setVisibility(View.VISIBLE);
        }
    }

    /** 본문 binder */
    private static void bindContents(ReviewHolder holder, ShopReviewItem item) {
        holder.userNameText.setText(item.m_name);

        holder.regDateText.setText(
                TimeUtils.formatWriteTime(
                        holder.itemView.getContext(),
                        item.regdt));

        holder.averageRatingBar.setRating(item.getReviewAverage());

        holder.contentsText.setText(item.contents);
    }

    /** 리뷰 사진 binder */
    private static void bindPhotos(ReviewHolder holder, ShopReviewItem item) {
        // 리뷰 이미지
        List<String> reviewImageList = item.getReviewImageList();

        boolean isAdapterPhotoListLayoutVisible = false;

        // Blinded reviews and empty image lists hide the whole photo layout without touching the
        // slots inside it.
        if (!item.isBlindReview()
                && !ArrayUtils.isEmpty(reviewImageList)) {
            isAdapterPhotoListLayoutVisible = true;

            int itemIndex = 0;

            // Slot i shows entry i. With five slots and images [a, empty, c], slot 0 loads a, slot
            // 1 is hidden for its empty URL, slot 2 loads c, and slots 3 and 4 are hidden because
            // the list has run out.
            for (int i = 0; i < holder.photoListLayout.getChildCount(); i++) {
                ImageView itemImg = (ImageView) holder.photoListLayout.getChildAt(i);

                if (itemIndex >= reviewImageList.size()) {
                    itemImg.setVisibility(View.GONE);
                    continue;
                }

                String imgUrl = reviewImageList.get(itemIndex);

                if (TextUtils.isEmpty(imgUrl)) {
                    itemImg.setVisibility(View.GONE);
                    // The index advances even for an empty URL, so later images stay in their own
                    // slots and photo taps keep matching list indexes.
                    itemIndex++;
                } else {
                    itemImg.setVisibility(View.VISIBLE);
                    // Glide shows the whitegray colour while loading and on failure.
                    Glide.with(holder.itemView.getContext())
                            .load(imgUrl)
                            .apply(new RequestOptions()
                                    .placeholder(R.color.bdt_whitegray)
                                    .error(R.color.bdt_whitegray))
                            .into(itemImg);
                    itemIndex++;
                }
            }
        }

        holder.photoListLayout.setVisibility(isAdapterPhotoListLayoutVisible ? View.VISIBLE : View.GONE);
    }

    /** 추천 binder */
    private static void bindRecommend(ReviewHolder holder, ShopReviewItem item) {
        String userCode = Provider.get(UserSession.class).getUser().m_usrcode;
        if (TextUtils.isEmpty(userCode)) {
            userCode = "";
        }

        // Sets the selected state of the recommend button; ReviewHolder makes a similar check on
        // tap to choose recommend or cancel.
        boolean isRecommended = item.isRecommended(userCode);

        holder.recommendAddLayout.setSelected(isRecommended);

        // Only a positive like count is formatted through CountUtils with a limit of 3; zero or a
        // negative count shows the default text resource.
        if (item.like_cnt > 0) {
            holder.recommendCountText.setText(CountUtils.formatLimited(item.like_cnt, 3));
        } else {
            holder.recommendCountText.setText(holder.itemView.getContext().getText(R.string.btn_detail_header_menu_default_int));
        }
    }
}
