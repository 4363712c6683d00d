/*
 * Empty state for a shop's review tab. It is a white vertical layout, padded from the top, that
 * holds the inflated empty message and image plus an owner notice block. Its only constructor
 * takes the shop detail, so it is created in code rather than inflated from XML. The notice block
 * shows the notice text and its formatted time only when the shop detail exists and has a
 * non-empty notice. Otherwise the block is removed from the layout.
 */
package norsavio.baedaltong.season2.app.ui.review;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.recyclerview.EmptyView;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.util.TimeUtils;

/**
 * 상점 리뷰탭 목록 empty view
 */
@SuppressLint("ViewConstructor")
public class ShopReviewEmptyView extends LinearLayout {
    public ShopReviewEmptyView(Context context, ShopDetailObject shopDetailObject) {
        super(context);

        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        // The top padding equals the review write-button layout height dimension.
        final int topPadding = getContext().getResources().getDimensionPixelSize(R.dimen.shop_review_write_button_layout_height);
        setPadding(0, topPadding, 0, 0);

        // Inflates straight into this layout, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_shop_review_empty, this, true);
        EmptyView emptyView = findViewById(R.id.empty_view);
        emptyView.setText(R.string.empty_msg_area_talk_list);
        emptyView.setImageDrawable(R.drawable.search_img_empty_result);

        View ceoLayout = findViewById(R.id.notice_container_layout);
        TextView ceoNoticeRegistrationDateTextView = findViewById(R.id.ceo_notice_registration_date_textview);
        TextView ceoNoticeTextView = findViewById(R.id.ceo_notice_contents_textview);

        // A null shopDetailObject is allowed and only hides the notice block.
        if (shopDetailObject != null && !TextUtils.isEmpty(shopDetailObject.getShopCeoNotice())) {
            ceoNoticeRegistrationDateTextView.setText(TimeUtils.formatWriteTime(getContext(), shopDetailObject.getShopCeoNoticeTime()));
            ceoNoticeTextView.setText(shopDetailObject.getShopCeoNotice());
            ceoLayout.setVisibility(VISIBLE);
        } else {
            ceoLayout.setVisibility(GONE);
        }
    }
}
