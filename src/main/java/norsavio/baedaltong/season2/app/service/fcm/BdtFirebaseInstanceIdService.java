/*
 * When Firebase reports a new instance token, this reads the app's current instance id from the
 * App provider and logs it. If the id is not blank, it registers it with Appboy for push delivery.
 * Any exception is logged and swallowed, so a token refresh never fails the service.
 */
package norsavio.baedaltong.season2.app.service.fcm;

import com.google.firebase.iid.FirebaseInstanceIdService;

import com.appboy.Appboy;

import timber.log.Timber;

import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.util.StringUtils;

public class BdtFirebaseInstanceIdService extends FirebaseInstanceIdService {
    private static final String TAG = BdtFirebaseInstanceIdService.class.getName();

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        try {
            String gcmToken = Provider.get(App.class).getInstanceId();
            Timber.tag(TAG).i("gcm : " + gcmToken);
            if (!StringUtils.isBlank(gcmToken)) {
                Appboy.getInstance(getApplicationContext()).registerAppboyPushMessages(gcmToken);
            }
        } catch (Exception e) {
            Timber.tag(TAG).e(e, "Exception while automatically registering Firebase token with Braze");
        }
    }
}
