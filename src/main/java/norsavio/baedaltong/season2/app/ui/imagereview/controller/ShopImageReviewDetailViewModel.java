/*
 * Drives a paged review detail screen by keeping the current page index and reading the review at
 * that index from the repo for data binding. Page changes come from the ViewPager listener or from
 * moveToPrevious and moveToNext. All of them go through selectPage, which stores the index and
 * raises property-change notifications so bound views re-read the getters. The review getters fall
 * back to empty text or a rating of 0 when getRepo2 returns null.
 */
package norsavio.baedaltong.season2.app.ui.imagereview.controller;

import android.support.v4.view.ViewPager;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.ImageReview;
import norsavio.baedaltong.season2.app.ui.imagereview.contract.ShopImageReviewDetailContract;

public class ShopImageReviewDetailViewModel extends BaseViewModelV2<ShopImageReviewDetailContract.View, ShopImageReviewDetailContract.Repo> {
    private int position = 0;

    public ShopImageReviewDetailViewModel(ShopImageReviewDetailContract.View view, ShopImageReviewDetailContract.Repo repo) {
        super(view, repo);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    ImageReview getCurrentReview() {
        ShopImageReviewDetailContract.Repo repo = getRepo2();
        if (repo == null) {
            return null;
        }
        return repo.getReview(position);
    }

    public String getPageLabel() {
        // The label is one-based while position is zero-based; with position 2 and 5 reviews it
        // reads "3 / 5".
        return String.format("%s / %s", position + 1, repo.getCount());
    }

    public String getReviewName() {
        ImageReview review = getCurrentReview();
        return review == null ? "" : review.getName();
    }

    public int getRating() {
        ImageReview review = getCurrentReview();
        return review == null ? 0 : review.getRating();
    }

    public String getContent() {
        ImageReview review = getCurrentReview();
        return review == null ? "" : review.getContent();
    }

    public String getOrderStatus() {
        ImageReview review = getCurrentReview();
        return review == null ? "" : review.getOrderStatus();
    }

    public boolean isFirstPage() {
        return position == 0;
    }

    public boolean isLastPage() {
        // With 5 reviews the last page is index 4. An empty list gives -1, which no position
        // equals.
        return position == repo.getCount() - 1;
    }

    public void moveToPrevious() {
        // Together with the bound in moveToNext, this keeps selectPage within 0 to count-1, so the
        // buttons cannot step past either end.
        if (position > 0) {
            selectPage(position - 1);
        }
    }

    public void moveToNext() {
        if (position < repo.getCount() - 1) {
            selectPage(position + 1);
        }
    }

    /**
     * Swipes reported by the pager go through the same selectPage path as the previous and next
     * methods, so position and bound fields stay in step.
     */
    public ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            selectPage(position);
        }
    };


    private void selectPage(int position) {
        this.position = position;
        // refresh the bound properties that depend on the current page
        notifyPropertyChanged(28);
        notifyPropertyChanged(102);
        notifyPropertyChanged(85);
        notifyPropertyChanged(57);
        notifyPropertyChanged(21);
        notifyPropertyChanged(108);
        notifyPropertyChanged(48);
        notifyPropertyChanged(68);
    }
}
