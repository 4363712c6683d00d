/*
 * Builds the header shown above a shop's review list: an optional owner notice block with its
 * divider, and one row of square review-photo thumbnails. setShopDetail shows or hides the notice
 * block. setReviewItems gathers image URLs from the reviews, works out how many 50dp thumbnails
 * fit in the width given at construction, and rebuilds the row with Glide loads.
 */
package norsavio.baedaltong.season2.app.ui.review;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.helper.DpPxConverter;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.model.ShopReviewItem;
import norsavio.baedaltong.season2.util.ArrayUtils;
import norsavio.baedaltong.season2.util.TimeUtils;

/**
 * There is no (Context, AttributeSet) constructor, so this view can only be created in code, which
 * is what the lint suppression covers.
 */
@SuppressLint("ViewConstructor")
public class ShopReviewHeaderView extends LinearLayout {
    /**
     * Width in pixels the thumbnail row has to fill; it is passed in rather than measured, so it
     * is known before layout.
     */
    private int width;

    @BindView(R.id.review_header_image_layout)
    View reviewImageLayout;
    @BindView(R.id.review_header_image_list_layout)
    LinearLayout imageContainerLayout;
    @BindView(R.id.review_header_detail_imageview)
    ImageView arrowIndicatorImageView;
    @BindView(R.id.ceo_notice_layout)
    View ceoContentLayout;
    @BindView(R.id.divide_view)
    View dividerView;
    @BindView(R.id.ceo_notice_registration_date_textview)
    TextView ceoContentRegDateTextView;
    @BindView(R.id.ceo_notice_contents_textview)
    TextView ceoContentTextView;

    public ShopReviewHeaderView(Context context, int width) {
        super(context);

        this.width = width;
        init();
    }

    /**
     * Inflation must attach the children into this layout before ButterKnife.bind, because binding
     * looks the IDs up among those children; a missing ID makes bind throw.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.shop_review_header_layout, this, true);
        ButterKnife.bind(this);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_color));
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setShopDetail(ShopDetailObject shopDetail) {
        // The notice block and the divider are shown or hidden together; a null detail or empty
        // notice text hides both.
        if (shopDetail != null && !TextUtils.isEmpty(shopDetail.getShopCeoNotice())) {
            ceoContentLayout.setVisibility(VISIBLE);
            ceoContentRegDateTextView.setText(TimeUtils.formatWriteTime(getContext(), shopDetail.getShopCeoNoticeTime()));
            ceoContentTextView.setText(shopDetail.getShopCeoNotice());
            dividerView.setVisibility(VISIBLE);
        } else {
            ceoContentLayout.setVisibility(GONE);
            dividerView.setVisibility(GONE);
        }
    }

    public void setReviewItems(List<ShopReviewItem> reviewItems) {
        // Empty input hides the whole photo area and returns before the container is cleared, so
        // old thumbnails stay inside the hidden area.
        if (ArrayUtils.isEmpty(reviewItems)) {
            reviewImageLayout.setVisibility(GONE);
            return;
        }
        List<String> imageUrlList = new ArrayList<>();

        for (ShopReviewItem item : reviewItems) {
            if (item.getReviewImageList() != null) {
                imageUrlList.addAll(item.getReviewImageList());
            }

            // Collection stops once more than five URLs are gathered, but each review adds all its
            // images at once, so reviews with 4 and then 3 images give 7 URLs before the break.
            if (imageUrlList.size() > 5) {
                break;
            }
        }

        // The area becomes visible for any non-empty review list, even when no review has images
        // and the row ends up empty.
        reviewImageLayout.setVisibility(VISIBLE);

        int margin = (int) DpPxConverter.dpToPx(getContext(), 5f);
        int size = (int) DpPxConverter.dpToPx(getContext(), 50f);
        int paddingStart = reviewImageLayout.getPaddingLeft();
        int paddingEnd = reviewImageLayout.getPaddingRight();
        // Usable width after padding and a fixed 23; for width 1080 with no padding, space is 1080
        // - 23 = 1057.
        int space = width - paddingStart - paddingEnd - 23;

        // Number of thumbnails that fit into the available width
        int viewLength = space / (margin + size);
        // Each slot takes size plus margin; at density 3 that is 150 + 15 = 165 px, so 1057 / 165
        // = 6 and at most six thumbnails show. A space smaller than one slot gives zero or a
        // negative count, and the loop then adds nothing.
        int imageCount = Math.min(imageUrlList.size(), viewLength);

        // Clearing first keeps repeated calls from stacking up more thumbnails.
        imageContainerLayout.removeAllViews();

        for (int i = 0; i < imageCount; i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LayoutParams(size, size);
            // Margin on the right only, so the last thumbnail also reserves trailing space,
            // matching the per-slot arithmetic above.
            layoutParams.rightMargin = margin;
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageContainerLayout.addView(imageView);

            // The same color serves as placeholder and error image; override decodes at the slot
            // size, and thumbnail(0.5f) shows a half-size load first.
            Glide.with(getContext())
                    .load(imageUrlList.get(i))
                    .apply(new RequestOptions()
                            .placeholder(R.color.bdt_whitegray)
                            .error(R.color.bdt_whitegray)
                            .centerCrop()
                            .override(size, size))
                    .thumbnail(0.5f)
                    .into(imageView);
        }
    }
}
