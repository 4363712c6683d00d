/*
 * Routes app links to a shop or event screen and keeps a process-wide expiry window that a gateway
 * link opens. handleDeepLink applies the window, reports the decoded link for campaign tracking,
 * then builds the target intent. The static expiry fields are shared by every instance and are
 * read through synchronized accessors, so isActive and the stamp see a consistent pair.
 */
package norsavio.baedaltong.season2.app.manager.gateway.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import timber.log.Timber;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import norsavio.baedaltong.season2.app.manager.gateway.BdtGateway;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.ui.shop.detail.ShopActivity;
import norsavio.baedaltong.season2.app.ui.webview.EventWebViewActivity;
import norsavio.baedaltong.season2.util.UriUtils;
import norsavio.baedaltong.season2.util.YnUtils;

public class BdtDeepLinkGateway extends BdtGateway {

    /**
     * Holds the yyyyMMddHHmmss time at which the last gateway link was applied, not the end of the
     * window; it is empty when cleared.
     */
    private static String expiryStamp = "";

    /**
     * End of the window in epoch milliseconds; -1, or any value not above 0, means there is no
     * window.
     */
    private static long expiryMillis = -1;

    public BdtDeepLinkGateway(Context applicationContext) {
        super(applicationContext);
    }

    private synchronized static void setExpiryStamp(String data) {
        expiryStamp = data;
    }

    private synchronized static void setExpiryMillis(long millis) {
        expiryMillis = millis;
    }

    public synchronized static String getExpiryStamp() {
        return expiryStamp;
    }

    public synchronized static String getExpiryDateString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return sdf.format(expiryMillis);
    }

    public synchronized static void applyGatewayUri(Uri uri) {
        // Only links with type=gateway and a non-empty tov change the window; other links leave
        // the earlier state untouched.
        if ( !"gateway".equals( uri.getQueryParameter("type") ) ) return;

        String maxAge = uri.getQueryParameter("tov");
        if ( TextUtils.isEmpty( maxAge ) ) {
            return;
        }

        long currentTimeMillis = Calendar.getInstance().getTime().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

        // tov is in seconds: tov=600 applied at time T stores T as the stamp and T+600000 as the
        // end, so isActive holds for ten minutes. A non-numeric tov throws NumberFormatException
        // to the caller.
        int maxAgeSeconds = Integer.parseInt( maxAge );
        int maxAgeMillis = maxAgeSeconds * 1000;

        setExpiryStamp(sdf.format( currentTimeMillis ));
        setExpiryMillis(currentTimeMillis + maxAgeMillis);
    }

    public static String getExpiryToken() {
        return YnUtils.toYn( isActive() );
    }

    public synchronized static boolean isActive() {
        Calendar current = Calendar.getInstance();

        // The end instant itself still counts as active.
        if ( expiryMillis > 0 ) {
            return expiryMillis >= current.getTime().getTime();
        } else {
            return false;
        }
    }

    public synchronized static void clearExpiry() {
        expiryStamp = "";
        expiryMillis = -1;
    }

    @Override
    protected Intent resolveIntent(Intent intent) {
        Uri data = intent.getData();
        return handleDeepLink(data);
    }
    private Intent buildRouteIntent(Uri data) {
        String type = data.getQueryParameter("type");

        String page = data.getQueryParameter("page");

        // Either parameter selects the shop screen, so type=gateway&page=store&s_code=X both sets
        // the window and opens shop X.
        if ( "store".equals(type) ||
                "store".equals( page ) ) {

            return ShopActivity.createIntent(getContext(), "", data.getQueryParameter("s_code"), false);
        } else if ( "event".equals(type) && UriUtils.isOwnPage(data.getQueryParameter("url")) ) { // a link opens only the app's own event pages
            String url = data.getQueryParameter("url");
            return EventWebViewActivity.createIntent(getContext(), url);
        } else {
            return null;
        }
    }

    private Intent handleDeepLink(Uri data) {

        if (data == null) return null;

        // The window is updated before routing, so it changes even when no screen matches and null
        // is returned.
        applyGatewayUri( data );

        try {

            String dataValue = URLDecoder.decode(data.toString(), "utf-8");
            Timber.tag("BdtDeeplinkGateway").d("handleDeepLink - " + dataValue);

            if ( !TextUtils.isEmpty(dataValue) ) {
                GoogleTracker.trackCampaign( dataValue );
            }
        } catch (UnsupportedEncodingException ex) {
            // A decode failure is only logged, and routing continues with the raw uri.
            Timber.tag("BdtDeeplinkGateway").e(ex);
        }

        Intent intent = buildRouteIntent(data);
        if(intent != null) {
            // Flags are set only when a route was found; a null result makes the base class open
            // the main screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return intent;

    }
}
