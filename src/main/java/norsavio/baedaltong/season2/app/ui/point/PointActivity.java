/*
 * Opens the point web screen, and also serves as that screen, since it extends BdtWebActivity.
 * createIntent builds a WebIntent for this class with a GIFT_TONG request that carries the current
 * session params. The intent's options set the title, an X back button, a toolbar right-item
 * layout, and a tracking screen type and name. start launches that intent. onHelpBtnClick opens
 * the GIFT_TONG_HELP route in a plain BdtWebActivity.
 */
package norsavio.baedaltong.season2.app.ui.point;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebActivity;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebOptions;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest;
import norsavio.baedaltong.season2.app.ui.webview.WebIntent;
import norsavio.baedaltong.season2.constant.BdtWebRoute;
import norsavio.baedaltong.season2.network.ApiManager;

/**
 * 나의 포인트톙 Activity
 */

public class PointActivity extends BdtWebActivity {
    /**
     * 포인트톙 interface
     *
     * @param context for use
     */
    public static Intent createIntent(Context context) {
        // The session params are read when the intent is built, so a screen started from this
        // intent carries the session as it was at that moment.
        return new WebIntent.Builder(context, PointActivity.class)
                .setRequest(new BdtWebRequest.Builder()
                        .setRoute(BdtWebRoute.GIFT_TONG)
                        .setParams(ApiManager.currentSessionParams())
                        .build())
                .setOptions(new BdtWebOptions.Builder(context)
                        .setTitleResId(R.string.title_point)
                        .setBackButtonStyle(BdtWebOptions.BackButtonStyle.X)
                        .setRightItemLayoutResId(R.layout.button_pointtong_toolbar)
                        .setScreenType("user_account")
                        .setScreenName("S2/Point")
                        .build())
                .build();
    }

    /**
     * 포인트톙 interface
     *
     * @param context for use
     */
    public static void start(Context context) {
        // A null context is ignored, so no intent is built and nothing starts.
        if (context != null) {
            context.startActivity(createIntent(context));
        }
    }

    /**
     * 포인트톙 가이드페이지 호출 interface
     */
    public void onHelpBtnClick(View view) {
        // The help page uses the base web activity, so it has no right toolbar item. Its request
        // sends no session params and uses the membership title, but it keeps the same screen type
        // and name for tracking.
        final Intent webIntent = new WebIntent.Builder(view.getContext(), BdtWebActivity.class)
                .setRequest(new BdtWebRequest.Builder()
                        .setRoute(BdtWebRoute.GIFT_TONG_HELP)
                        .build())
                .setOptions(new BdtWebOptions.Builder(this)
                        .setTitleResId(R.string.title_membership)
                        .setBackButtonStyle(BdtWebOptions.BackButtonStyle.X)
                        .setScreenType("user_account")
                        .setScreenName("S2/Point")
                        .build())
                .build();
        startActivity(webIntent);
    }
}
