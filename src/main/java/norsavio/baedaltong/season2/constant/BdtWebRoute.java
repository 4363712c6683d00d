/*
 * Lists the web pages and endpoints the app opens, each pairing an HTTP method with a server path.
 * getUrl joins that path to the PHP base URL from ApiConfig. The base URL is read through Provider
 * on every call, so a change to the configured base takes effect without rebuilding the routes.
 */
package norsavio.baedaltong.season2.constant;

import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.config.ApiConfig;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest;

import static norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest.Method.GET;
import static norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest.Method.POST;

public enum BdtWebRoute {
    // 성인 인증
    CERTIFY_ADULT(GET, "/api/CertifyAdult.php"),

    // 주문상세
    ORDER_DETAIL(GET, "/appview/order_detail.php"),

    // 퇴장설문
    EXIT_POLL(GET, "/appview/survey.php"),

    // 광고/제휴문의
    SERVICE_AD_INQUIRY(GET, "/appview/ad_inquiry.php"),
    // 문의
    SERVICE_INQUIRY(GET, "/appview/inquiry.php"),
    // 기타도움말
    SERVICE_HELP(GET, "/appview/help.php"),
    // 이물질 신고
    SERVICE_FOREIGN_MATTER_REPORT(GET, "/appview/foreign_substance_declare.php"),

    // 행사정보
    EVENT(GET, "/appview/mvp3/event.php"),
    // 공지사항
    NOTICE(GET, "/appview/mvp3/notice.php"),
    // 회원등급
    MEMBER_GRADE_INFO(GET, "/appview/member_grade.php"),
    // 내 쿠폰함
    MEMBER_COUPON_TONG(GET, "/appview/member_mycoupon.php"),

    // 업소 메뉴 전단 (POST)
    SHOP_MENU_LEAFLET(POST, "/api/Menuweb_default.php"),
    // 선물함
    GIFT_TONG(GET, "/appview/giftytong.php"),
    // 선물함도움말
    GIFT_TONG_HELP(GET, "/appview/giftytong_help.php"),

    // 리뷰 신고
    REVIEW_REPORT(GET, "/appview/talk_declare.php"),
    // 리뷰 블라인드
    REVIEW_BLIND(GET, "/appview/talk_blind.php"),

    // 매장 정보
    STORE_DETAIL(GET, "/appview/store_detail.php"),
    // 이용약관
    SERVICE_TERMS(GET, "/appview/terms.php"),

    // 탈퇴
    MEMBER_WITHDRAWAL(GET, "/appview/member_withdraw.php"),

    // 서비스 종료
    SHUT_DOWN(GET, "/appview/close.php");

    private String path;
    private BdtWebRequest.Method method;

    BdtWebRoute(BdtWebRequest.Method method, String path) {
        this.method = method;
        this.path   = path;
    }

    public String getUrl() {
        String baseUrl = Provider.get(ApiConfig.class).getPhpUrl();
        // Every path begins with "/", so one trailing slash is dropped from the base to avoid a
        // doubled slash. For example, a base ending in "host/" with NOTICE yields
        // "host/appview/mvp3/notice.php". Only a single slash is removed.
        if (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }

        return baseUrl + path;
    }

    /**
     * Only SHOP_MENU_LEAFLET uses POST, and callers read this to decide how to send the request.
     */
    public BdtWebRequest.Method getMethod() {
        return method;
    }

}
