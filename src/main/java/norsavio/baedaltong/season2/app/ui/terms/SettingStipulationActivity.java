/*
 * Opens the service-terms web page inside the shared web activity. The private builder assembles a
 * WebIntent aimed at this class. Its request carries the SERVICE_TERMS route and the current
 * session parameters, plus pointer and entry_point. Its options set the toolbar title and the
 * screen-tracking fields. createIntent builds the intent, start launches it, and startFromPointer
 * fixes the entry point.
 */
package norsavio.baedaltong.season2.app.ui.terms;

import android.content.Context;
import android.content.Intent;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebActivity;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebOptions;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest;
import norsavio.baedaltong.season2.app.ui.webview.WebIntent;
import norsavio.baedaltong.season2.constant.BdtWebRoute;
import norsavio.baedaltong.season2.network.ApiManager;

public class SettingStipulationActivity extends BdtWebActivity {
    /**
     * Both ints travel only as request parameters named pointer and entry_point. BdtWebActivity
     * unpacks this request and these options in onCreate.
     */
    private static WebIntent.Builder createWebIntentBuilder(Context context, int pointer, int entryPoint) {
        return new WebIntent.Builder(context, SettingStipulationActivity.class)
                .setRequest(new BdtWebRequest.Builder()
                        .setRoute(BdtWebRoute.SERVICE_TERMS)
                        .setParams(ApiManager.currentSessionParams()
                                .putParam("pointer",pointer)
                                .putParam("entry_point",entryPoint))
                        .build())
                .setOptions(new BdtWebOptions.Builder(context)
                        .setTitleResId(R.string.text_service_stipulation)
                        .setScreenType("other")
                        .setScreenName("S2/Setting/서비스약관")
                        .build());
    }

    public static Intent createIntent(Context context, int pointer, int entryPoint) {
        return createWebIntentBuilder(context, pointer, entryPoint).build();
    }

    public static void start(Context context, int pointer, int entryPoint) {
        context.startActivity(createIntent(context, pointer, entryPoint));
    }

    public static void startFromPointer(Context context, int pointer) {
        // Entry point 0 is sent when the caller has only a pointer. For example,
        // startFromPointer(ctx, 3) sends pointer=3 and entry_point=0.
        start(context, pointer, 0);
    }
}
