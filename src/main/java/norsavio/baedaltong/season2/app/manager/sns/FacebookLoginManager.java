/*
 * Runs Facebook sign-in for a fragment and turns the result into a UserInfo. login() registers a
 * callback and asks for profile and email permissions. The host must forward activity results to
 * onActivityResult(), which feeds the CallbackManager and so fires that callback. On success,
 * requestUserInfo() fetches the Graph "me" fields in the background, and handleUserInfo() builds
 * the UserInfo passed to notifySuccess(); failures and cancels go through notifyError(). reset()
 * cancels a pending profile request and drops the CallbackManager, so later activity results are
 * ignored.
 */
package norsavio.baedaltong.season2.app.manager.sns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;

import timber.log.Timber;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.model.UserInfo;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.constant.Constants;

public class FacebookLoginManager extends SnsLoginManager {
    private static final String TAG = FacebookLoginManager.class.getSimpleName();
    /**
     * Created fresh in each login(); while it is null, onActivityResult() ignores every result.
     */
    private CallbackManager callbackManager = null;
    /**
     * Holds the running profile request so reset() can cancel it.
     */
    private GraphRequestAsyncTask currentRequest = null;

    FacebookLoginManager(SnsLoginCallBack snsLoginCallBack) {
        super(Constants.LoginType.FACEBOOK, snsLoginCallBack);
        // Turns off the Facebook SDK's global debug logging each time a manager is built.
        FacebookSdk.setIsDebugEnabled(false);
    }

    @Override
    public void login(final Fragment fragment) {
        // When the fragment can no longer host a login, nothing is registered or started.
        if (!ActivityChecker.isAvailable(fragment)) {
            return;
        }

        //--------------------------------------------------------------------------------------
        // 콜백매니저 생성 및 로그인 요청
        //--------------------------------------------------------------------------------------
        callbackManager = CallbackManager.Factory.create();
        final LoginManager loginManager = LoginManager.getInstance();
        // The same callback handles both the first login and the email-only retry below, since
        // both go through this LoginManager and CallbackManager.
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The result may arrive after the fragment is gone; it is then dropped without
                // notifying anyone.
                if (!ActivityChecker.isAvailable(fragment)) {
                    return;
                }

                // 사용자가 이메일 퍼미션을 거부한 경우 재 시도
                if (loginResult.getRecentlyDeniedPermissions().contains("email")) {
                    // Asks again for email alone. The answer returns to this same onSuccess, so
                    // each further denial prompts once more.
                    loginManager.logInWithReadPermissions(fragment, Collections.singletonList("email"));
                } else {
                    requestUserInfo();
                }
            }

            @Override
            public void onCancel() {
                // A user cancel is reported as an error with no exception attached.
                notifyError(null);
            }

            @Override
            public void onError(FacebookException e) {
                notifyError(e);
            }
        });

        // Opens the Facebook login UI; the result reaches the callback only after
        // onActivityResult() passes it on.
        loginManager.logInWithReadPermissions(fragment, Arrays.asList("public_profile", "email"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager == null) {
            return;
        }

        // Only request codes that belong to the Facebook SDK are forwarded, so unrelated activity
        // results of the same fragment are left alone.
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Package-visible so FacebookLoginCallback can start the profile fetch too. It reads the SDK's
     * current access token, so it must run after login has succeeded.
     */
    final void requestUserInfo() {
        final Context context = Provider.get(App.class).getContext();
        // Shows a progress message naming the login provider before the network call starts.
        notifyMessage(context.getString(R.string.dialog_content_login_with_sns, context.getString(getLoginCode())));
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), (json, response) -> {
            // A null json means the request failed. The message starts as the generic user-info
            // failure text and is replaced by the Graph error's own message when the response
            // carries one.
            if (json != null) {
                handleUserInfo(json);
            } else {
                String msg = context.getString(R.string.msg_fail_userinfo);
                if (response != null) {
                    FacebookRequestError error = response.getError();
                    if (error != null) {
                        msg = error.getErrorMessage();
                        Timber.tag(TAG).d("error code [" + error.getErrorCode() + "] sub error code [" + error.getSubErrorCode() + "] message [" + error.getErrorMessage() + "]");
                    }
                }
                notifyError(new FacebookException(msg));
            }
        });

        Bundle params = new Bundle();
        // Limits the Graph response to these fields; handleUserInfo() reads only id, name and
        // email from them.
        params.putString("fields", "name,picture,locale,gender,email,birthday");
        request.setParameters(params);
        currentRequest = request.executeAsync();
    }

    private void handleUserInfo(JSONObject jsonObject) {
        Timber.tag(TAG).d(!(jsonObject instanceof JSONObject) ? jsonObject.toString() : JSONObjectInstrumentation.toString((JSONObject) jsonObject));
        // optString gives an empty string for a missing key, so a response without an email yields
        // an empty email rather than null.
        String userId = jsonObject.optString("id");
        UserInfo userInfo = new UserInfo();
        // Tags the record with this manager's login type code so later code knows the account came
        // from Facebook.
        userInfo.setSnsCode(getLoginType().getLoginCode());
        userInfo.setId(userId);
        userInfo.setName(jsonObject.optString("name"));
        userInfo.setEmail(jsonObject.optString("email"));
        notifySuccess(userInfo);
    }

    @Override
    public void logout() {
        // Clears the SDK's local login; success is reported at once with a null UserInfo.
        LoginManager.getInstance().logOut();
        notifySuccess(null);
    }

    @Override
    public void disconnect() {
        // Deleting /me/permissions revokes the app's grant on Facebook's side. This request is not
        // kept in currentRequest, so reset() does not cancel it.
        GraphRequest request = GraphRequest.newDeleteObjectRequest(AccessToken.getCurrentAccessToken(), "/me/permissions", response -> {
            if (response != null) {
                FacebookRequestError error = response.getError();
                if (error == null) {
                    Timber.tag(TAG).i("facebook disconnect complete");
                    notifySuccess(null);
                } else {
                    Timber.tag(TAG).i("facebook disconnect failed");
                    notifyError(new FacebookException(error.getErrorMessage()));
                }
            } else {
                // A null response is handled like a failure, with the generic user-info message.
                Timber.tag(TAG).i("facebook disconnect failed");
                Context context = Provider.get(App.class).getContext();
                notifyError(new FacebookException(context.getString(R.string.msg_fail_userinfo)));
            }

            // Runs after every outcome, so the local login is cleared even when the server-side
            // revoke failed.
            LoginManager.getInstance().logOut();
        });

        request.executeAsync();
    }

    @Override
    public void reset() {
        // Stops a profile request that is still running, then clears both references. With
        // callbackManager null, onActivityResult() ignores results from the abandoned login.
        if (currentRequest != null) {
            currentRequest.cancel(true);
            currentRequest = null;
        }
        callbackManager = null;
        super.reset();
    }
}
