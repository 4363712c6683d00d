package norsavio.baedaltong.season2.app.manager.sns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.a_2;
import com.facebook.d_2;
import com.facebook.e_2;
import com.facebook.f_2;
import com.facebook.g;
import com.facebook.h;
import com.facebook.login.j;
import com.facebook.login.l;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.model.UserInfo;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.constant.Constants;

/**
 * Each login() replaces callbackManager and reset() clears it, so activity results arriving before
 * a login or after a reset are ignored.
 */
public class FacebookLoginManager extends SnsLoginManager {
    private static final String TAG = FacebookLoginManager.class.getSimpleName();
    private d_2 callbackManager = null;
    private h currentRequest = null;

    FacebookLoginManager(SnsLoginCallBack snsLoginCallBack) {
        super(Constants.LoginType.FACEBOOK, snsLoginCallBack);
        f_2.a(false);
    }

    @Override
    public void login(final Fragment fragment) {
        // When the fragment is unavailable, nothing is started and no callback is notified.
        if (!ActivityChecker.isAvailable(fragment)) {
            return;
        }

        //--------------------------------------------------------------------------------------
        // 콜백매니저 생성 및 로그인 요청
        //--------------------------------------------------------------------------------------
        callbackManager = d_2.a_2.a();
        final j loginManager = j.a();
        loginManager.a(callbackManager, new e_2<l>() {
            @Override
            public void a(l loginResult) {
                // The result can arrive after the fragment has gone. In that case it is dropped
                // without notifying anyone.
                if (!ActivityChecker.isAvailable(fragment)) {
                    return;
                }

                // 사용자가 이메일 퍼미션을 거부한 경우 재 시도
                if (loginResult.b().contains("email")) {
                    loginManager.a(fragment, Collections.singletonList("email"));
                } else {
                    requestUserInfo();
                }
            }

            @Override
            public void a() {
                notifyError(null);
            }

            @Override
            public void a(FacebookException e) {
                notifyError(e);
            }
        });

        // Both permissions are asked for in a single request. The result is delivered to the
        // callback registered above.
        loginManager.a(fragment, Arrays.asList("public_profile", "email"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No login is in progress, so there is no callback manager to forward to.
        if (callbackManager == null) {
            return;
        }

        if (f_2.a(requestCode)) {
            callbackManager.a(requestCode, resultCode, data);
        }
    }

    /**
     * This is package-private so that FacebookLoginCallback can start the profile fetch.
     */
    final void requestUserInfo() {
        final Context context = Provider.get(App.class).getContext();
        notifyMessage(context.getString(R.string.dialog_content_login_with_sns, context.getString(getLoginCode())));
        // A null json always ends in an error. The default msg_fail_userinfo text is replaced by
        // the response's error message when the response carries one.
        g request = g.a(a_2.a(), (json, response) -> {
            if (json != null) {
                handleUserInfo(json);
            } else {
                String msg = context.getString(R.string.msg_fail_userinfo);
                if (response != null) {
                    FacebookRequestError error = response.a();
                    if (error != null) {
                        msg = error.f();
                        f.a.a_2.a(TAG).a("error code [" + error.e() + "] sub error code [" + error.c() + "] message [" + error.f() + "]");
                    }
                }
                notifyError(new FacebookException(msg));
            }
        });

        Bundle params = new Bundle();
        // Only id, name and email are read back. optString turns any field that was not returned
        // into "".
        params.putString("fields", "name,picture,locale,gender,email,birthday");
        request.a(params);
        // The handle is kept so that reset() can cancel a fetch that is still in flight.
        currentRequest = request.j();
    }

    /**
     * Builds the UserInfo from the response. An email that was not granted arrives here as "".
     */
    private void handleUserInfo(JSONObject jsonObject) {
        f.a.a_2.a(TAG).a(!(jsonObject instanceof JSONObject) ? jsonObject.toString() : JSONObjectInstrumentation.toString((JSONObject) jsonObject));
        String userId = jsonObject.optString("id");
        UserInfo userInfo = new UserInfo();
        userInfo.setSnsCode(getLoginType().getLoginCode());
        userInfo.setId(userId);
        userInfo.setName(jsonObject.optString("name"));
        userInfo.setEmail(jsonObject.optString("email"));
        notifySuccess(userInfo);
    }

    @Override
    public void logout() {
        // Success is reported right after the local logout call, with no request made.
        j.a().b();
        notifySuccess(null);
    }

    @Override
    public void disconnect() {
        g request = g.a(a_2.a(), "/" + com.facebook.l.a().c() + "/permissions", response -> {
            if (response != null) {
                FacebookRequestError error = response.a();
                if (error == null) {
                    f.a.a_2.a(TAG).b("facebook disconnect complete");
                    notifySuccess(null);
                } else {
                    f.a.a_2.a(TAG).b("facebook disconnect failed");
                    notifyError(new FacebookException(error.f()));
                }
            } else {
                f.a.a_2.a(TAG).b("facebook disconnect failed");
                Context context = Provider.get(App.class).getContext();
                notifyError(new FacebookException(context.getString(R.string.msg_fail_userinfo)));
            }

            // The local logout runs in every outcome, including a failed or missing response.
            j.a().b();
        });

        request.j();
    }

    @Override
    public void reset() {
        // The pending profile request is cancelled first, so its callback cannot report after the
        // reset.
        if (currentRequest != null) {
            currentRequest.cancel(true);
            currentRequest = null;
        }
        callbackManager = null;
        super.reset();
    }
}
