/*
 * Opens the exit-poll route in its own web screen with the X back button, sending the params
 * ApiManager.commonParamsFor builds from extraParams. A null context makes start return without
 * doing anything.
 */
package norsavio.baedaltong.season2.app.ui.webview;

import android.content.Context;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.constant.BdtWebRoute;
import norsavio.baedaltong.season2.network.ApiManager;

public class ExitPollWebViewActivity extends BdtWebActivity {

    public static void start(Context context, String extraParams) {
        if (context == null)
            return;

        context.startActivity(new WebIntent.Builder(context, ExitPollWebViewActivity.class)
                .setRequest(new BdtWebRequest.Builder().setRoute(BdtWebRoute.EXIT_POLL).setParams(ApiManager.commonParamsFor(extraParams)).build())
                .setOptions(new BdtWebOptions.Builder(context).setTitleResId(R.string.title_exit_poll).setBackButtonStyle(BdtWebOptions.BackButtonStyle.X).build())
                .build());
    }

}
