/*
 * Handles a pushed message with no routing data: resolveIntent returns null, so the base flow
 * always opens the main screen, after which a push click tagged appboy is recorded.
 */
package norsavio.baedaltong.season2.app.manager.gateway.push;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tagmanager.DataLayer;

import norsavio.baedaltong.season2.app.manager.gateway.BdtGateway;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;

public class AppboyPushGateway extends BdtGateway {


    public AppboyPushGateway(Context applicationContext) {
        super(applicationContext);
    }


    @Override
    public void handleIntent(Intent intent) {

        super.handleIntent(intent);

        // 푸시 클릭 트래킹
        GoogleTracker.dispatchEvent("push.clicked", DataLayer.mapOf("pushtype", "appboy"));
    }

    @Override
    protected Intent resolveIntent(Intent intent) {
        return null;
    }

}
