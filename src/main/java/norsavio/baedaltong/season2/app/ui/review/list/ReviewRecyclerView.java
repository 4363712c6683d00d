package norsavio.baedaltong.season2.app.ui.review.list;

import norsavio.baedaltong.season2.app.base.contract.BaseRecyclerContract;

/** 상점 리뷰 list 화면  */
public interface ReviewRecyclerView extends BaseRecyclerContract.RecyclerBaseView, ReviewEventListener {
    /** 더보기 보이기 */
    void showLoadMore();
    /** 더보기 감추기 */
    void hideLoadMore();
}
