/*
 * Shows a shop's image reviews one at a time, starting from a chosen entry. createViewModel reads
 * the shop name, a start position and a Parceler-wrapped ImageReview list from the launching
 * intent, and passes the position and list to a ShopImageReviewDetailFragment placed in the
 * container. The toolbar shows the shop name as its title and has a back button that finishes the
 * activity.
 */
package norsavio.baedaltong.season2.app.ui.imagereview;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import org.parceler.Parcels;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.BaseActivityV2;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar;
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils;
import norsavio.baedaltong.season2.app.model.ImageReview;

public class ShopImageReviewDetailActivity extends BaseActivityV2 {

    private String shopName;
    @Override
    protected BaseViewModelV2 createViewModel(BaseViewModelV2.BaseRepo baseRepo) {
        Intent intent = getIntent();
        if(intent != null) {
            shopName = intent.getStringExtra("s_name");
            // Falls back to 1 when the intent has no position extra;
            // ShopImageReviewListFragment.openDetail always puts one.
            int position = intent.getIntExtra("position", 1);
            @SuppressWarnings("unchecked")
            List<ImageReview> list = (List<ImageReview>) Parcels.unwrap(intent.getParcelableExtra("TalkImgBean"));

            // Create the fragment
            ShopImageReviewDetailFragment fragment =
                ShopImageReviewDetailFragment.newInstance(position, list);

            // After a restore the fragment manager brings the fragment back, so none is added again.
            if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
                ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.container);
            }
        }
        // The activity keeps no view model of its own; the fragment builds one from its arguments.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_image_review_detail);
        initToolbar();
    }

    private void initToolbar() {
        BdtTitleToolBar bdtTitleToolBar = findViewById(R.id.toolbar);
        bdtTitleToolBar.addLeftLayout(R.layout.button_back, view -> finish());
        this.setToolbar(bdtTitleToolBar);
        // shopName is assigned only in createViewModel, so the title is null unless that has run
        // before this point.
        setTitle(shopName);
    }
}
