/*
 * Builds one image entry for every image attached to a shop's reviews and shows the entries in a
 * ShopImageReviewListFragment. createViewModel unwraps the ShopReviewItem list from the intent and
 * flattens each item's image URLs through buildImageReview. It adds a new fragment only when the
 * container is empty. The toolbar's right button forwards each tap to that fragment to switch the
 * grid mode, and its selected state starts from the saved flag in CommonConfig.
 */
package norsavio.baedaltong.season2.app.ui.imagereview;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.BaseActivityV2;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar;
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils;
import norsavio.baedaltong.season2.app.model.ImageReview;
import norsavio.baedaltong.season2.app.model.ShopReviewItem;
import norsavio.baedaltong.season2.app.provider.Inject;
import norsavio.baedaltong.season2.app.provider.config.CommonConfig;
import norsavio.baedaltong.season2.util.TimeUtils;

public class ShopImageReviewListActivity extends BaseActivityV2 {

    @Inject
    CommonConfig config;

    private String shopName;
    /**
     * Kept so the toolbar toggle can reach the list; createViewModel sets it either to the
     * restored instance or to a newly added one.
     */
    private ShopImageReviewListFragment fragment;

    @Override
    protected BaseViewModelV2 createViewModel(BaseViewModelV2.BaseRepo baseRepo) {
        Intent intent = getIntent();
        if(intent != null) {
            shopName = intent.getStringExtra("s_name");
            List<ShopReviewItem> reviewItemList = (List<ShopReviewItem>) Parcels.unwrap(intent.getParcelableExtra("talk"));
            List<ImageReview> imageReviewList = new ArrayList<>();
            // Example: reviews with 3 images and with 0 images give three entries, each copying
            // its own review's name, date, order status, rating and text.
            for (ShopReviewItem shopReviewItem : reviewItemList) {
                for (String urlImage : shopReviewItem.getReviewImageList()) {
                    ImageReview imageReview = buildImageReview(shopReviewItem, urlImage);
                    // A null result means building failed, and that one image is skipped while the
                    // rest are kept.
                    if(imageReview != null) {
                        imageReviewList.add(imageReview);
                    }
                }
            }
            // After a restore the fragment manager brings the fragment back, so none is added again.
            fragment = (ShopImageReviewListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment == null) {
                fragment = ShopImageReviewListFragment.newInstance(shopName, imageReviewList);
                ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.container);
            }

        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_image_review_list);
        initToolbar();
    }

    private void initToolbar() {
        BdtTitleToolBar bdtTitleToolBar = findViewById(R.id.toolbar);
        bdtTitleToolBar.addLeftLayout(R.layout.button_back, view -> finish());
        // The click handler calls into fragment, which is assigned only inside createViewModel's
        // intent branch.
        ImageButton toggleButton = (ImageButton) bdtTitleToolBar.addRightLayoutWithListener(R.layout.button_talkimg_mode, view -> fragment.updateSpanCount((ImageButton) view));
        // Starts from the saved grid-mode flag; after that, updateSpanCount sets the button's
        // selected state on each tap.
        toggleButton.setSelected(config.isImageReviewGridViewMode());
        this.setToolbar(bdtTitleToolBar);
        setTitle(shopName);
    }

    /**
     * Copies one review's fields onto a new ImageReview for a single image URL. Any exception
     * thrown while doing so is caught and returns null instead.
     */
    private ImageReview buildImageReview(ShopReviewItem shopReviewItem, String urlImage) {
        try {
            ImageReview imageReview = new ImageReview();
            imageReview.setUrl(urlImage);
            imageReview.setName(shopReviewItem.m_name);
            imageReview.setDate(TimeUtils.formatWriteTime(this, shopReviewItem.regdt));
            // A null real_order_yn leaves the order status unset. "y" in either case means an
            // orderer, and any other value means a non-orderer.
            if (shopReviewItem.real_order_yn != null) {
                if ("y".equalsIgnoreCase(shopReviewItem.real_order_yn)) {
                    imageReview.setOrderStatus(getString(R.string.text_orderer));
                } else {
                    imageReview.setOrderStatus(getString(R.string.text_not_orderer));
                }
            }
            // The int cast drops any fraction, so an average of 4.7 gives a rating of 4.
            imageReview.setRating((int) shopReviewItem.getReviewAverage());
            imageReview.setContent(shopReviewItem.contents);
            return imageReview;
        } catch (Exception e) {
            return null;
        }
    }
}
