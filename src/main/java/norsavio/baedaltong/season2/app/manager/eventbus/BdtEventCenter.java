/*
 * Groups the event types the app posts on the process-wide greenrobot EventBus, which getEventBus
 * returns. The marker interfaces carry no data, while the nested classes carry values that
 * subscribers read through final fields or getters. The private constructor keeps the holder
 * itself from being instantiated.
 */
package norsavio.baedaltong.season2.app.manager.eventbus;

import org.greenrobot.eventbus.EventBus;

public class BdtEventCenter {
    public interface UserInfoChanged {
        //회원 정보에 변화가 있을 때 발생한다.
    }

    public interface CallOrderCompleteRequired {
        // 주문 요청시 결과 받을 수 있는 event

    }

    public interface CartListChanged {
        //장바구니 내용에 변화가 있을 때 발생한다.
    }

    public interface StoreSortingChanged {
        //가게 목록 정렬방식이 변화할 때 발행.
    }

    /**
     * Asks subscribers to reload data: event names what changed, and detail holds the accompanying
     * string passed at construction.
     */
    public static class RefreshDataRequired {
        public final RefreshEvent event;
        private String detail;

        public RefreshDataRequired(RefreshEvent event, String detail) {
            this.event = event;
            this.detail = detail;
        }
        public enum RefreshEvent {
            REVIEW_ADDED,
            REVIEW_REMOVED,
            COMMENT_REMOVED,
            RECOMMEND_ADDED,
            RECOMMEND_REMOVED
        }
        public String getDetail() {
            return detail;
        }
    }

    /**
     * 즐겨찾기 추가/삭제시 발생한다.
     */
    public static class FavoriteChanged {
        private boolean favorite;
        private String shopCode;
        public FavoriteChanged(boolean favorite, String shopCode) {
            this.favorite = favorite;
            this.shopCode = shopCode;
        }

        public String getShopCode() { return shopCode; }
        public boolean getFavorite() { return favorite; }
    }

    /**
     * Carries a single flag that is set once at construction and read through getInquired.
     */
    public static class PlaceInquired {
        private boolean inquired;
        public PlaceInquired(boolean inquired) {
            this.inquired = inquired;
        }
        public boolean getInquired() { return inquired; }
    }

    public static class LoginStatusChanged {
        public final boolean loggedIn;

        public LoginStatusChanged(boolean loggedIn) {
            this.loggedIn = loggedIn;
        }
    }
    private BdtEventCenter() { }

    /**
     * Returns EventBus.getDefault(), so every caller posts and subscribes on the same shared bus
     * instance.
     */
    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

}
