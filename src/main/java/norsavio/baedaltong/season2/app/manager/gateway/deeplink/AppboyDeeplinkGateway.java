/*
 * Turns a pushed link into a data intent and passes it to BdtDeepLinkGateway for routing, then
 * records a push click tagged appboy.
 */
package norsavio.baedaltong.season2.app.manager.gateway.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.tagmanager.DataLayer;

import timber.log.Timber;

import norsavio.baedaltong.season2.app.manager.gateway.BdtGateway;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;

public class AppboyDeeplinkGateway extends BdtGateway {

    public AppboyDeeplinkGateway(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public void handleIntent(Intent intent) {

        String url = intent.getStringExtra("uri");

        try {
            Uri uri = Uri.parse(url);

            // The new intent takes the parsed uri extra as its data plus a copy of all original
            // extras, because BdtDeepLinkGateway routes by getData.
            Intent deeplinkIntent = new Intent();
            deeplinkIntent.setData(uri);

            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                deeplinkIntent.putExtras(bundle);
            }

            BdtDeepLinkGateway gateway = new BdtDeepLinkGateway(getContext());

            gateway.handleIntent(deeplinkIntent);

            // 푸시 클릭 트래킹
            GoogleTracker.dispatchEvent("push.clicked", DataLayer.mapOf("pushtype", "appboy"));

        } catch (Exception e) {
            // An exception anywhere before tracking skips the click event and falls back to the
            // base flow, which opens the main screen because resolveIntent returns null.
            Timber.e(e);
            super.handleIntent(intent);
        }
    }

    @Override
    protected Intent resolveIntent(Intent intent) {
        return null;
    }
}
