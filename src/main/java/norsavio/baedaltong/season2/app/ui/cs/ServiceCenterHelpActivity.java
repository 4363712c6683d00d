/*
 * Opens the help page as a web screen, reusing BdtWebActivity for display and adding only a static
 * launcher.
 */
package norsavio.baedaltong.season2.app.ui.cs;

import android.content.Context;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebActivity;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebOptions;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest;
import norsavio.baedaltong.season2.app.ui.webview.WebIntent;
import norsavio.baedaltong.season2.constant.BdtWebRoute;
import norsavio.baedaltong.season2.network.ApiManager;

public class ServiceCenterHelpActivity extends BdtWebActivity {

    /**
     * Builds the launch intent from the SERVICE_HELP route and the current session parameters plus
     * a "cat" entry set to tab. The tab is null from the service-center menu and "member" from the
     * account-recovery screen. The options give the help title plus a screen type and name, and
     * the type is the same string the service-center menu logs.
     */
    public static void start(Context context, String tab) {
        context.startActivity((new WebIntent.Builder(context, ServiceCenterHelpActivity.class))
                .setRequest(new BdtWebRequest.Builder().setRoute(BdtWebRoute.SERVICE_HELP)
                        .setParams(ApiManager.currentSessionParams().putParam("cat", tab))
                        .build())
                .setOptions(new BdtWebOptions.Builder(context)
                .setTitleResId(R.string.title_help)
                .setScreenType("company_content")
                .setScreenName("S2/CustomerService/도움말")
                .build())
                .build());
    }
}
