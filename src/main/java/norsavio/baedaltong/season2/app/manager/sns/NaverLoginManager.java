/*
 * Signs users in through the Naver OAuth SDK and turns the profile it returns into a UserInfo for
 * the shared SnsLoginCallBack. The constructor initialises the SDK singleton with decrypted client
 * credentials. login opens the SDK's login screen, and on success requestProfile fetches the
 * profile on the io scheduler and delivers it on the main thread. logout clears the stored tokens,
 * while disconnect and the missing-email path revoke the token through deleteToken. All Rx
 * subscriptions go into one CompositeDisposable that reset clears, and reset also runs after every
 * notifySuccess or notifyError.
 */
package norsavio.baedaltong.season2.app.manager.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.nhn.android.naverlogin.data.OAuthErrorCode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.helper.SecureUtils;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.model.NaverLoginInfo;
import norsavio.baedaltong.season2.app.model.UserInfo;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.constant.Constants;
import norsavio.baedaltong.season2.util.StringUtils;
import timber.log.Timber;

public class NaverLoginManager extends SnsLoginManager {

    private final static String TAG = NaverLoginManager.class.getSimpleName();

    /**
     * Adapts the SDK's boolean completion callback to a ValueCallback, so login can pass a lambda;
     * with a null callback, run does nothing.
     */
    private static class NaverLoginHandler extends OAuthLoginHandler {
        private ValueCallback<Boolean> callback;

        private NaverLoginHandler(@NonNull ValueCallback<Boolean> callback) {
            this.callback = callback;
        }

        @Override
        public void run(boolean success) {
            if (callback == null) return;
            callback.onReceiveValue(success);
        }
    }

    /**
     * SDK singleton used by every token and API call below; the constructor initialises it before
     * any other method can use it.
     */
    private OAuthLogin oAuthLogin;
    /**
     * Collects the profile and token-deletion subscriptions so that reset can dispose them
     * together.
     */
    private CompositeDisposable disposables;

    NaverLoginManager(SnsLoginCallBack callBack) {
        super(Constants.LoginType.NAVER, callBack);

        // The SDK is initialised with the application context from Provider, and every later SDK
        // call in this class fetches that same context again.
        Context context = Provider.get(App.class).getContext();

        oAuthLogin = OAuthLogin.getInstance();
        oAuthLogin.init(context,
                getClientId(context),
                getClientSecret(context),
                context.getString(R.string.app_name));

        disposables = new CompositeDisposable();
    }

    /**
     * The client id is kept in encrypted form and decrypted through SecureUtils in its 256-bit
     * mode each time the manager is built.
     */
    private String getClientId(Context context) {
        return SecureUtils.decrypt(
                context,
                "0HV4PwAffhGng/SNiC/bdzF4uC8=",
                SecureUtils.SecureBit.BIT256);
    }

    /**
     * Same decryption as getClientId, applied to the client secret.
     */
    private String getClientSecret(Context context) {
        return SecureUtils.decrypt(
                context,
                "4kILIy4EehKz+w==",
                SecureUtils.SecureBit.BIT256);
    }

    @Override
    public void login(Fragment fragment) {
        // Returns without any callback when the fragment's activity is no longer alive.
        if (!ActivityChecker.isAlive(fragment)) return;

        final Activity activity = fragment.getActivity();

        // The SDK reports the outcome through the handler: success moves on to the profile
        // request, and failure reads the SDK's last error for this activity.
        oAuthLogin.startOauthLoginActivity(activity, new NaverLoginHandler(success -> {
            if (success) {
                requestProfile();
            } else {
                String errorCode = oAuthLogin.getLastErrorCode(activity).getCode();
                String errorDescription = oAuthLogin.getLastErrorDesc(activity);

                // The error is logged only when both the code and the description are present.
                if (errorCode != null && errorDescription != null) {
                    Timber.tag(TAG).d("\"errorCode [\"%s\"], errorDescription [\"%s\"]\"",
                            errorCode, errorDescription);
                }

                // A user cancel is reported as notifyError(null). Any other failure carries the
                // SDK description inside an IllegalAccessException.
                if (OAuthErrorCode.CLIENT_USER_CANCEL.getCode().equals(errorCode)) {
                    notifyError(null);
                } else {
                    notifyError(new IllegalAccessException(errorDescription));
                }
            }
        }));
    }

    private void requestProfile() {
        Context context = Provider.get(App.class).getContext();
        // Before the network call starts, shows a progress message that names the login type,
        // taken from the type's name resource.
        notifyMessage(context.getString(
                R.string.dialog_content_login_with_sns,
                context.getString(getLoginCode())));

        // The profile chain runs on io and reports on the main thread. The profile goes to
        // notifySuccess, and anything thrown goes to notifyError.
        disposables.add(fetchProfile(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifySuccess, this::notifyError));
    }

    private Observable<UserInfo> fetchProfile(final Context context) {
        // Starting from the context puts the blocking SDK calls inside map, so they run on
        // whatever scheduler the subscriber picks.
        return Observable.just(context)
                .map(context1 -> {
                    String token = oAuthLogin.getAccessToken(context1);
                    // requestApi fetches the profile using the stored access token. A blank body
                    // is treated as an error.
                    String result = oAuthLogin.requestApi(context1, token, "https://openapi.naver.com/v1/nid/me");
                    if (StringUtils.isBlank(result)) {
                        throw new IllegalStateException("user profile content is null");
                    }

                    NaverLoginInfo response = parseLoginInfo(result);
                    // Either a result code of "00" or a message of "success" is accepted. Any
                    // other response raises IllegalStateException.
                    if ("00".equals(response.resultcode) || "success".equals(response.message)) {
                        return toUserInfo(response);
                    }

                    throw new IllegalStateException("user profile content is invalid");

                })
                .flatMap((Function<UserInfo, ObservableSource<? extends UserInfo>>) userInfo -> {
                    // A profile without an email is rejected: the token is revoked and deleted
                    // first, and then SnsEmailException carries the retry message. If the deletion
                    // fails, its IllegalStateException is delivered instead.
                    if (StringUtils.isBlank(userInfo.getEmail())) {
                        return deleteToken().flatMap((Function<Boolean, ObservableSource<UserInfo>>) o -> {
                            throw new SnsEmailException(context.getString(R.string.msg_need_naver_email_and_retry));
                        });
                    }
                    return Observable.just(userInfo);
                });
    }

    /**
     * Logs the raw body and maps it onto NaverLoginInfo with Gson. Malformed JSON makes fromJson
     * throw inside map, and the chain passes that to notifyError.
     */
    private NaverLoginInfo parseLoginInfo(String content) {
        Timber.tag(TAG).d("content : %s", content);

        Gson gson = new Gson();
        return gson.fromJson(content, NaverLoginInfo.class);
    }

    /**
     * Copies the id, the nickname as the name, and the email from the nested response object, then
     * tags the result with this type's login code. A missing response object throws
     * NullPointerException inside map.
     */
    private UserInfo toUserInfo(NaverLoginInfo info) {
        UserInfo userInfo = new UserInfo();
        userInfo.setId(info.response.id);
        userInfo.setName(info.response.nickname);
        userInfo.setEmail(info.response.email);
        userInfo.setSnsCode(getLoginType().getLoginCode());

        return userInfo;
    }

    /**
     * Has the same effect as the success branch of login; the Boolean is ignored.
     */
    final void onLoginSuccess(Boolean success) throws Exception {
        requestProfile();
    }

    /**
     * An empty refreshed token counts as failure. Nothing is emitted once e.isDisposed() returns true.
     */
    final void refreshAccessToken(ObservableEmitter<Boolean> emitter) throws Exception {
        Context context = Provider.get(App.class).getContext();

        if (TextUtils.isEmpty(oAuthLogin.refreshAccessToken(context))) {
            String errorCode = oAuthLogin.getLastErrorCode(context).getCode();
            String errorDescription = oAuthLogin.getLastErrorDesc(context);

            if (errorCode != null && errorDescription != null) {
                Timber.tag(TAG).d(String.format(Locale.getDefault(), "\"errorCode [\"%s\"], errorDescription [\"%s\"]\"",
                        errorCode, errorDescription));
            }

            if (emitter.isDisposed()) return;

            // The description passed to the error can be null when the SDK recorded none.
            emitter.onError(new IllegalStateException(errorDescription));
            emitter.onComplete();
        } else {
            if (emitter.isDisposed()) return;

            emitter.onNext(true);
            emitter.onComplete();
        }
    }

    @Override
    public void logout() {
        Context context = Provider.get(App.class).getContext();

        // Clears the tokens stored on the device. Unlike deleteToken, this does not call
        // logoutAndDeleteToken.
        oAuthLogin.logout(context);

        String accessToken = oAuthLogin.getAccessToken(context);
        String refreshToken = oAuthLogin.getRefreshToken(context);
        long expiresAt = oAuthLogin.getExpiresAt(context);
        String tokenType = oAuthLogin.getTokenType(context);
        // 토큰 값 자체는 로그에 남기지 않는다
        Timber.tag(TAG).d(
                "accessToken : " + (TextUtils.isEmpty(accessToken) ? accessToken : "****")
                        + " , refreshToken : " + (TextUtils.isEmpty(refreshToken) ? refreshToken : "****")
                        + " , expiresAt : " + expiresAt
                        + " , tokenType : " + tokenType
                        + " , OAuth State : " + oAuthLogin.getState(Provider.get(App.class)
                        .getContext())
                        .toString());

        // Success is reported with a null UserInfo, whatever the SDK left behind.
        notifySuccess(null);
    }

    @Override
    public void disconnect() {
        // The revoke runs on io. Success is reported with a null UserInfo, and failure with the
        // SDK's error description.
        disposables.add(deleteToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> notifySuccess(null), this::notifyError)
        );
    }

    private Observable<Boolean> deleteToken() {

        // Wraps the SDK revoke in an Observable that either emits true and completes or fails with
        // the SDK's error description. Nothing is emitted once the subscriber has disposed.
        return Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            Context naverContext = Provider.get(App.class).getContext();

            // Both callers subscribe on the io scheduler, so this blocking call stays off the main
            // thread.
            boolean isSuccessDeleteToken = oAuthLogin.logoutAndDeleteToken(naverContext);
            if (isSuccessDeleteToken) {

                String accessToken = oAuthLogin.getAccessToken(naverContext);
                String refreshToken = oAuthLogin.getRefreshToken(naverContext);
                long expiresAt = oAuthLogin.getExpiresAt(naverContext);
                String tokenType = oAuthLogin.getTokenType(naverContext);
                // 토큰 값 자체는 로그에 남기지 않는다
                Timber.tag(TAG).d(
                        "accessToken : " + (TextUtils.isEmpty(accessToken) ? accessToken : "****")
                                + " , refreshToken : " + (TextUtils.isEmpty(refreshToken) ? refreshToken : "****")
                                + " , expiresAt : " + expiresAt
                                + " , tokenType : " + tokenType
                                + " , OAuth State : " + oAuthLogin.getState(Provider.get(App.class)
                                .getContext())
                                .toString());

                if (e.isDisposed()) return;

                e.onNext(true);
                e.onComplete();
            } else {
                String errorCode = oAuthLogin.getLastErrorCode(naverContext).getCode();
                String errorDescription = oAuthLogin.getLastErrorDesc(naverContext);

                if (errorCode != null && errorDescription != null) {
                    Timber.tag(TAG).d(String.format(Locale.getDefault(), "\"errorCode [\"%s\"], errorDescription [\"%s\"]\"",
                            errorCode, errorDescription));
                }

                if (e.isDisposed()) return;

                e.onError(new IllegalStateException(errorDescription));
                e.onComplete();
            }
        });
    }

    /**
     * Cancels a busy SDK connection before calling disposables.clear(). The empty error handler
     * discards any failure in this chain.
     */
    @Override
    public void reset() {
        // Because notifySuccess and notifyError call reset, this runs after every result. Clearing
        // the disposables disposes any profile or revoke chain still pending, so its callbacks
        // stop firing.
        Single.just(true)
                .subscribeOn(Schedulers.io())
                .subscribe(lookup -> {
                    Timber.tag(TAG).d("release naver");

                    if (com.nhn.android.idp.common.connection.CommonConnection.isBusy()) {
                        com.nhn.android.idp.common.connection.CommonConnection.cancel();
                    }

                    disposables.clear();
                }, throwable -> {
                });
    }

    /**
     * Left empty; the SDK returns its login result through NaverLoginHandler instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
