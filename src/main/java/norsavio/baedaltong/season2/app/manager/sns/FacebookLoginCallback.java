/*
 * Reacts to the outcome of creating a Facebook access token and routes it into the attached
 * FacebookLoginManager. A token whose email permission was declined becomes an error, and any
 * other token starts the profile request.
 */
package norsavio.baedaltong.season2.app.manager.sns;

import android.content.Context;

import com.facebook.FacebookException;
import com.facebook.AccessToken;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;

class FacebookLoginCallback implements AccessToken.AccessTokenCreationCallback {
    /**
     * Must be set before the SDK calls back, because both callbacks use it.
     */
    FacebookLoginManager manager;

    @Override
    public void onSuccess(AccessToken accessTokenResult) {
        // Email is needed for the user record, so a declined email permission is reported with the
        // generic user-info failure message instead of continuing.
        if (accessTokenResult.getDeclinedPermissions().contains("email")) {
            Context context = Provider.get(App.class).getContext();
            manager.notifyError(new FacebookException(context.getString(R.string.msg_fail_userinfo)));
        } else {
            manager.requestUserInfo();
        }
    }

    @Override
    public void onError(FacebookException exception) {
        manager.notifyError(exception);
    }
}
