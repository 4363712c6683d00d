/*
 * Static launchers that each build a WebIntent for a plain BdtWebActivity and start it
 * immediately. The three customer-service screens and member withdrawal each name a route and send
 * the current session params. The nutritional and allergen screens load a caller-supplied URL by
 * GET without session params, and they return silently on a null context or a blank URL.
 */
package norsavio.baedaltong.season2.app.ui.webview;

import android.content.Context;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.constant.BdtWebRoute;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.util.StringUtils;

/**
 * WebIntent 코드를 함수화
 */
public class WebIntentHelper {
    private WebIntentHelper() {
        //non-instantiable
    }

    /**
     * The context must be non-null, because this launcher has no null check, unlike the URL-based
     * ones.
     */
    public static void startServiceAdInquiry(Context context) {
        context.startActivity(new WebIntent.Builder(context,BdtWebActivity.class)
                .setRequest(new BdtWebRequest.Builder()
                        .setRoute(BdtWebRoute.SERVICE_AD_INQUIRY)
                        .setParams(ApiManager.currentSessionParams())
                        .build())
                .setOptions(new BdtWebOptions.Builder(context)
                        .setTitleResId(R.string.service_center_ad_inquiry)
                        .setUseSaveRightItem(true)
                        .setScreenType("company_content")
                        .setScreenName("S2/CustomerService/제휴광고문의")
                        .build())
                .build());
    }

    public static void startServiceInquiry(Context context) {
        // The tracking event is recorded before the screen is started.
        GoogleTracker.trackEvent("Navigation", "CustomerService", "오류/기타문의");
        context.startActivity(new WebIntent.Builder(context,BdtWebActivity.class)
                .setRequest(new BdtWebRequest.Builder()
                        .setRoute(BdtWebRoute.SERVICE_INQUIRY)
                        .setParams(ApiManager.currentSessionParams())
                        .build())
                .setOptions(new BdtWebOptions.Builder(context)
                        .setTitleResId(R.string.service_center_error_inquiry)
                        .setUseSaveRightItem(true)
                        .setScreenType("company_content")
                        .setScreenName("S2/CustomerService/오류기타문의")
                        .build())
                .build());
    }


    /**
     * Unlike the two inquiry screens, this sets no screen type, no screen name and no save right
     * item.
     */
    public static void startForeignMatterReport(Context context) {
        context.startActivity(new WebIntent.Builder(context,BdtWebActivity.class)
                .setRequest(new BdtWebRequest.Builder()
                        .setRoute(BdtWebRoute.SERVICE_FOREIGN_MATTER_REPORT)
                        .setParams(ApiManager.currentSessionParams())
                        .build())
                .setOptions(new BdtWebOptions.Builder(context)
                        .setTitleResId(R.string.service_center_foreign_matter_report)
                        .build())
                .build());
    }

    /**
     * Loads the URL exactly as given, with no params, so no session data is attached.
     */
    public static void startNutritionalInfo(Context context, String url) {
        if (context == null || StringUtils.isBlank(url))
            return;

        context.startActivity(new WebIntent.Builder(context,BdtWebActivity.class)
                .setRequest(new BdtWebRequest.Builder()
                        .setUrl(url)
                        .setMethod(BdtWebRequest.Method.GET)
                        .build())
                .setOptions(new BdtWebOptions.Builder(context)
                        .setTitleResId(R.string.title_nutritional_info)
                        .build())
                .build());
    }

    /**
     * Same as startNutritionalInfo except for the title.
     */
    public static void startAllergenInfo(Context context, String url) {
        if (context == null || StringUtils.isBlank(url))
            return;

        context.startActivity(new WebIntent.Builder(context,BdtWebActivity.class)
                .setRequest(new BdtWebRequest.Builder()
                        .setUrl(url)
                        .setMethod(BdtWebRequest.Method.GET)
                        .build())
                .setOptions(new BdtWebOptions.Builder(context)
                        .setTitleResId(R.string.title_allergen_info)
                        .build())
                .build());
    }

    /**
     * Sends the current session params with the withdrawal route and labels the screen under the
     * user account screen type.
     */
    public static void startMemberWithdrawal(Context context) {
        context.startActivity(new WebIntent.Builder(context,BdtWebActivity.class)
                .setRequest(new BdtWebRequest.Builder()
                        .setRoute(BdtWebRoute.MEMBER_WITHDRAWAL)
                        .setParams(ApiManager.currentSessionParams())
                        .build())
                .setOptions(new BdtWebOptions.Builder(context).setTitleResId(R.string.title_withdraw)
                        .setScreenType("user_account")
                        .setScreenName("S2/Setting/회원탈퇴")
                        .build())
                .build());
    }


}
