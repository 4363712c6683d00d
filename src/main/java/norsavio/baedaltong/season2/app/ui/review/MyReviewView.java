package norsavio.baedaltong.season2.app.ui.review;

import norsavio.baedaltong.season2.app.ui.review.list.ReviewRecyclerView;

/**
 * 나의 리뷰 View
 */

public interface MyReviewView extends ReviewRecyclerView {
}
