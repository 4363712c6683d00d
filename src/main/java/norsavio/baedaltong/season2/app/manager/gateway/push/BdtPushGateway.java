/*
 * Maps a native push message to a target screen by its gcm_type extra and records the click with
 * pushtype native. The base handleIntent calls resolveIntent, which goes through resolvePushIntent
 * and resolveGcmIntent. When a type needs login and the user is logged out, the resolver stores an
 * alert message and returns null, and the overridden createMainIntent then attaches that message
 * to the main-screen intent. Because dispatchIntent builds a new gateway for each intent, this
 * alert state lasts for one delivery.
 */
package norsavio.baedaltong.season2.app.manager.gateway.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tagmanager.DataLayer;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.manager.gateway.BdtGateway;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.model.UserRecentOrderKt;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.ui.login.LoginBaseActivity;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.CartOrderActivity;
import norsavio.baedaltong.season2.app.ui.orderlist.OrderListActivity;
import norsavio.baedaltong.season2.app.ui.point.PointActivity;
import norsavio.baedaltong.season2.app.ui.review.MyReviewActivity;
import norsavio.baedaltong.season2.app.ui.shop.detail.ShopActivity;
import norsavio.baedaltong.season2.app.ui.signup.SignUpActivity;
import norsavio.baedaltong.season2.app.ui.webview.EventWebViewActivity;
import norsavio.baedaltong.season2.util.StringUtils;

public class BdtPushGateway extends BdtGateway {

    /**
     * Set only by setLoginAlert and read by createMainIntent; both stay unset unless a login-gated
     * type was resolved for a logged-out user.
     */
    private String pendingLoginAlert;
    private boolean loginAlertRequired;

    public BdtPushGateway(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    protected Intent resolveIntent(Intent intent) {
        return resolvePushIntent(intent);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);

        // 푸시 클릭 트래킹
        GoogleTracker.dispatchEvent("push.clicked", DataLayer.mapOf("pushtype", "native"));
    }

    private void setLoginAlert(String loginAlert) {
        loginAlertRequired = true;
        pendingLoginAlert = loginAlert;
    }

    private Intent resolvePushIntent(Intent intent) {
        String type = intent.getStringExtra("type");
        String gcm_type = intent.getStringExtra("gcm_type");

        // Anything other than type gcm_msg with a non-blank gcm_type resolves to null and opens
        // the main screen.
        if ( "gcm_msg".equals(type) && !StringUtils.isBlank( gcm_type ) ) {
            return resolveGcmIntent(intent, gcm_type);
        } else {
            return null;
        }
    }

    private Intent resolveGcmIntent(Intent intent, String gcm_type) {
        UserSession userSession = Provider.get(UserSession.class);

        //gcm type message 분석해서 넘어가기
        Intent resultIntent=null;

        String message = intent.getStringExtra("msg");
        // Each non-blank msg extra is tracked as a push-driven app launch before routing.
        if ( !StringUtils.isBlank(message) )
            GoogleTracker.trackEvent( "푸시", "앱실행", message );

        //market, review이면 market AppInstall source 사용.
        if ( "market".equals(gcm_type) || "review".equals(gcm_type)  ) {

            return buildMarketIntent();

        } else if ( "event".equals( gcm_type ) ) {

            String shopCode = intent.getStringExtra("s_code");
            resultIntent = EventWebViewActivity.createIntent(getContext(), shopCode);

        } else if ( gcm_type.contains("mytalk") || "mycomment".equals(gcm_type) ) {

            // Unlike the exact checks around it, this branch is a substring match, so any gcm_type
            // containing mytalk routes to reviews.
            return buildReviewIntent(userSession);
        } else if ( "giftitong".equals( gcm_type ) ) {

            return buildPointIntent(userSession);
        } else if ( "join".equals(gcm_type) ) {

            // A logged-in user falls through to return null, so join then opens the main screen.
            if (!userSession.isLoggedIn())
                return new Intent(getContext(), SignUpActivity.class);
        } else if ( "cart".equals(gcm_type) )  {

            return CartOrderActivity.newIntent(getContext());
        } else if ( "store".equals(gcm_type) ) {

            return ShopActivity.createIntent(
                    getContext()
                    , intent.getStringExtra("s_name")
                    , intent.getStringExtra("s_code")
                    , false);

        } else if ( "store_talk".equals( gcm_type ) ) {

            return ShopActivity.createIntent(
                    getContext()
                    , intent.getStringExtra("s_name")
                    , intent.getStringExtra("s_code")
                    , true);

        } else if ( "order_list".equals(gcm_type) ) {

            return buildOrderListIntent( userSession );
        }
        // Reached for the event type, for join with a logged-in user, and for any unlisted
        // gcm_type, which yields null.
        return resultIntent;
    }

    private Intent buildMarketIntent() {
        Intent resultIntent;
        App app = Provider.get(App.class);
        Uri uri = Uri.parse(app.getInstallSource().getStoreUrl());

        resultIntent = new Intent(Intent.ACTION_VIEW, uri);

        if (resultIntent.resolveActivity( getContext().getPackageManager() ) == null) {
            uri = Uri.parse("market://details?id=norsavio.baedaltong.season2");
            resultIntent.setData( uri );

            if (resultIntent.resolveActivity( getContext().getPackageManager() ) == null) {
                // 마켓이 없는 경우에는 null을 반환한다.
                resultIntent = null;
            }
        }
        return resultIntent;
    }

    private Intent buildReviewIntent(UserSession userSession) {
        Intent resultIntent;
        if(!userSession.isLoggedIn()) { // 비로그인 시 홈으로 이동된다.  anonymous user
            // Logged-out users get null plus a pending alert, so the main screen opens carrying
            // the login message.
            setLoginAlert( getContext().getString(R.string.msg_need_login_before_review) );
            resultIntent = null;
        } else {
            resultIntent = new Intent(getContext(), MyReviewActivity.class);
            resultIntent.putExtra("m_usrcode", userSession.getUser().m_usrcode);
            resultIntent.putExtra("m_name", userSession.getUser().m_name);
        }
        return resultIntent;
    }

    private Intent buildPointIntent(UserSession userSession) {
        Intent resultIntent;
        if(userSession.isLoggedIn()) {
            resultIntent = PointActivity.createIntent( getContext() );
        } else {
            setLoginAlert( getContext().getString(R.string.msg_need_login_before_point) );
            resultIntent = null;
        }
        return resultIntent;
    }

    private Intent buildOrderListIntent(UserSession userSession) {
        // Logged-out users go straight to the login screen, without the pending alert used for
        // reviews and points.
        return userSession.isLoggedIn() ?
                OrderListActivity.Companion.createIntent(getContext(), UserRecentOrderKt.bindToUserRecentOrder(userSession.getUser()))
                : new Intent(getContext(), LoginBaseActivity.class);
    }

    @Override
    protected Intent createMainIntent() {
        Intent intent = super.createMainIntent();
        // The alert is added only when resolution set it. The base class calls this after
        // resolveIntent returned null, and also when building the back stack, where the flag is
        // always unset.
        if ( loginAlertRequired ) {
            intent.putExtra("login_alert_message", pendingLoginAlert);

        }
        return intent;
    }
}
