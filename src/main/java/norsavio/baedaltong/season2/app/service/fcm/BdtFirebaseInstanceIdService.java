package norsavio.baedaltong.season2.app.service.fcm;

import com.google.firebase.iid.FirebaseInstanceIdService;

import f.a.a_2;

import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.util.StringUtils;

public class BdtFirebaseInstanceIdService extends FirebaseInstanceIdService {
    private static final String TAG = BdtFirebaseInstanceIdService.class.getName();

    /**
     * Passes the current instance ID on to the push SDK after the superclass step; a blank ID is
     * skipped.
     */
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        try {
            String gcmToken = Provider.get(App.class).getInstanceId();
            a_2.a(TAG).b("gcm : " + gcmToken);
            if (!StringUtils.isBlank(gcmToken)) {
                com.appboy.Appboy.getInstance(getApplicationContext()).registerAppboyPushMessages(gcmToken);
            }
        } catch (Exception e) {
            a_2.a(TAG).a(e, "Exception while automatically registering Firebase token with Braze");
        }
    }
}
