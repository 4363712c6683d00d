/*
 * Supplies the list screen with reviews and a Groupie Section, both set from outside through init
 * and setAdapter. The grid/list flag is not held in this object: it is read from and written to
 * the CommonConfig passed to init. init must therefore run before the grid-mode methods, because
 * config starts out null.
 */
package norsavio.baedaltong.season2.app.ui.imagereview.repository;

import com.xwray.groupie.Section;

import java.util.List;

import norsavio.baedaltong.season2.app.model.ImageReview;
import norsavio.baedaltong.season2.app.provider.config.CommonConfig;
import norsavio.baedaltong.season2.app.ui.imagereview.contract.ShopImageReviewListContract;

public class ShopImageReviewListRepo implements ShopImageReviewListContract.Repo {
    private CommonConfig config;
    private List<ImageReview> reviews;
    /**
     * This is the Section that rows built by the list view model are added to. It is null until
     * setAdapter is called.
     */
    private Section adapter;
    public void init(CommonConfig config, List<ImageReview> reviews) {
        this.config = config;
        this.reviews = reviews;
    }

    @Override
    public List<ImageReview> getReviews() {
        return reviews;
    }

    @Override
    public Section getAdapter() {
        return adapter;
    }

    public void setAdapter(Section adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setGridMode(boolean grid) {
        config.setImageReviewGridViewMode(grid);
    }

    @Override
    public boolean isGridMode() {
        return config.isImageReviewGridViewMode();
    }
}
