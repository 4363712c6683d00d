package norsavio.baedaltong.season2.app.ui.review.list;

import norsavio.baedaltong.season2.app.model.ShopReviewCommentItem;
import norsavio.baedaltong.season2.app.model.ShopReviewItem;

/** 상점 리뷰 목록 이벤트 리스너 */
public interface ReviewEventListener {
    /** 리뷰 추천 클릭 이벤트 */
    void onRecommendClick(ShopReviewItem item, int position);
    /** 리뷰 추천 취소 클릭 이벤트 */
    void onRecommendCancelClick(ShopReviewItem item, int position);
    /** 리뷰 상점 클릭 이벤트 */
    void onShopClick(ShopReviewItem item);
    /** 리뷰 사진 클릭 이벤트 */
    void onPhotoClick(ShopReviewItem item, int position);
    /** 블라인드 안내 클릭 이벤트 */
    void onBlindInfoClick();
    /** 리뷰 프로필 클릭 이벤트 */
    void onProfileClick(ShopReviewItem item);
    /** 리뷰 삭제 클릭 이벤트 */
    void onDeleteClick(ShopReviewItem item, int position);
    /** 리뷰 신고 클릭 이벤트 */
    void onReportClick(ShopReviewItem item);
    /** 댓글 단 사용자 이름 클릭 이벤트 */
    void onCommentClick(ShopReviewCommentItem item);
    /** 댓글 삭제 클릭 이벤트 */
    void onCommentDeleteClick(ShopReviewCommentItem item, int groupPosition, int childPosition);
}
