/*
 * Runs Kakao login through the Kakao SDK session and reports the profile as a UserInfo. The
 * constructor makes sure the SDK is initialised once with DefaultKakaoAdapter, whose session
 * config allows every login type. login() registers a session callback. If the session can't open
 * from stored state, it opens one login type directly or through a chooser dialog built from
 * availableAuthTypes(). The host must forward activity results to onActivityResult() so the
 * session can finish. An opened session triggers requestProfile(), and updateUserInfo() builds the
 * UserInfo. reset() unregisters the callback, and logout() and disconnect() go through
 * UserManagement.
 */
package norsavio.baedaltong.season2.app.manager.sns;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.kakao.auth.ApprovalType;
import com.kakao.auth.AuthType;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.ISessionConfig;
import com.kakao.auth.KakaoAdapter;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.exception.KakaoException;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.model.UserInfo;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.app.provider.deviceinfo.DeviceInfo;
import norsavio.baedaltong.season2.constant.Constants;
import norsavio.baedaltong.season2.util.StringUtils;

public class KakaoLoginManager extends SnsLoginManager {
    private static final String TAG = KakaoLoginManager.class.getSimpleName();
    /**
     * Registered on the shared current session in login() and kept here so reset() can remove that
     * same instance.
     */
    private ISessionCallback sessionCallback = null;

    KakaoLoginManager(SnsLoginCallBack snsLoginCallBack) {
        super(Constants.LoginType.KAKAO, snsLoginCallBack);
        initSdk();
    }

    private void initSdk() {
        // KakaoSDK.init runs only while no adapter is set, so building several managers
        // initialises the SDK once.
        if (KakaoSDK.getAdapter() == null) {
            KakaoSDK.init(new DefaultKakaoAdapter());
        }
    }

    /**
     * Builds the login methods to offer, in display order: KakaoTalk and KakaoStory when the
     * session reports them usable, then Kakao account, then narrowed to the types the session
     * config allows. With KakaoSessionConfig returning KAKAO_LOGIN_ALL, nothing is removed: if
     * talk is usable and story is not, the result is [KAKAO_TALK, KAKAO_ACCOUNT].
     */
    private List<AuthType> availableAuthTypes() {
        List<AuthType> authTypes = new ArrayList<>();

        if (Session.getCurrentSession().getAuthCodeManager().isTalkLoginAvailable()) {
            authTypes.add(AuthType.KAKAO_TALK);
        }

        if (Session.getCurrentSession().getAuthCodeManager().isStoryLoginAvailable()) {
            authTypes.add(AuthType.KAKAO_STORY);
        }

        // Always add account login
        authTypes.add(AuthType.KAKAO_ACCOUNT);
        AuthType[] configured = KakaoSDK.getAdapter().getSessionConfig().getAuthTypes();
        List<AuthType> filtered;
        // A missing or empty config, or one holding only KAKAO_LOGIN_ALL, allows every AuthType.
        if (configured == null || configured.length == 0 || (configured.length == 1 && configured[0] == AuthType.KAKAO_LOGIN_ALL)) {
            // treat empty condition as KAKAO_LOGIN_ALL
            filtered = Arrays.asList(AuthType.values());
        } else {
            filtered = Arrays.asList(configured);
        }

        // retainAll :
        //    Removes all elements from this collection that are not contained in the specified collection.
        authTypes.retainAll(filtered);

        // TALK != TALK_ONLY.
        if (authTypes.contains(AuthType.KAKAO_TALK)) {
            authTypes.remove(AuthType.KAKAO_TALK_ONLY);
        }

        // 예외 처리
        if (authTypes.isEmpty()) {
            // Reached only when the configured types exclude everything collected above; Kakao
            // account login is then the fallback, so the list is never empty.
            authTypes.add(AuthType.KAKAO_ACCOUNT);
        }

        return authTypes;
    }

    @Override
    public void login(Fragment fragment) {
        // Returns before any callback is registered when the fragment can't host the login.
        if (!ActivityChecker.isAvailable(fragment)) {
            return;
        }

        //-------------------------------------------------------------------------------------------
        // 로그인 콜백 생성 및 로그인 요청
        //-------------------------------------------------------------------------------------------
        sessionCallback = new ISessionCallback() {
            @Override
            public void onSessionOpened() {
                requestProfile();
            }

            @Override
            public void onSessionOpenFailed(KakaoException exception) {
                // A cancelled operation is reported like a null exception, as an error with
                // nothing attached; any other failure passes its exception on.
                if (exception != null && !exception.isCancledOperation()) {
                    notifyError(exception);
                } else {
                    notifyError(null);
                }
            }
        };

        // Added before the session is opened so that an opened session calls requestProfile() for
        // this login.
        Session.getCurrentSession().addCallback(sessionCallback);
        // When the session can't open from saved state, an explicit login is started; otherwise
        // the registered callback receives the outcome.
        if (!Session.getCurrentSession().checkAndImplicitOpen()) {
            List<AuthType> availableAuthTypes = availableAuthTypes();
            // A single option opens that login type right away; two or more show the chooser.
            // availableAuthTypes() never returns an empty list, so get(0) always has an element.
            if (availableAuthTypes.size() == 1) {
                Session.getCurrentSession().open(availableAuthTypes.get(0), fragment);
            } else {
                showLoginDialog(fragment, availableAuthTypes);
            }
        }
    }

    private void showLoginDialog(final Fragment fragment, List<AuthType> availableAuthTypes) {
        if (!ActivityChecker.isAvailable(fragment)) {
            return;
        }

        final List<Item> items = new ArrayList<>();
        // Items follow the order talk, story, account, and the cancel item is always appended
        // last, which ItemArrayAdapter relies on when styling rows.
        if (availableAuthTypes.contains(AuthType.KAKAO_TALK)) {
            items.add(new Item(R.string.com_kakao_kakaotalk_account, R.drawable.kakaotalk_icon, R.string.com_kakao_kakaotalk_account_tts, AuthType.KAKAO_TALK));
        }
        if (availableAuthTypes.contains(AuthType.KAKAO_STORY)) {
            items.add(new Item(R.string.com_kakao_kakaostory_account, R.drawable.kakaostory_icon, R.string.com_kakao_kakaostory_account_tts, AuthType.KAKAO_STORY));
        }
        if (availableAuthTypes.contains(AuthType.KAKAO_ACCOUNT)) {
            items.add(new Item(R.string.com_kakao_other_kakaoaccount, R.drawable.kakaoaccount_icon, R.string.com_kakao_other_kakaoaccount_tts, AuthType.KAKAO_ACCOUNT));
        }
        // The cancel entry has no icon (0) and a null auth type, so choosing it is reported as a
        // cancelled login.
        items.add(new Item(R.string.com_kakao_account_cancel, 0, R.string.com_kakao_account_cancel_tts, null));

        final ArrayAdapter<Item> adapter = new KakaoLoginManager.ItemArrayAdapter(fragment.getContext(), items);
        DialogInterface.OnClickListener clickListener = (dialog, which) -> {
            AuthType authType = null;
            // An index outside the list is treated like the cancel entry.
            if (which >= 0 && which < items.size()) {
                authType = items.get(which).authType;
            }
            if (authType != null) {
                Session.getCurrentSession().open(authType, fragment);
            } else {
                notifyError(null);
            }
            dialog.dismiss();
        };

        // Dismissing the dialog by back press or an outside touch is reported as an error with no
        // exception, the same as the cancel entry.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext())
                .setCancelable(true)
                .setOnCancelListener(dialog -> notifyError(null))
                .setAdapter(adapter, clickListener);

        // If the dialog fails to show, the exception is only logged and no callback is notified.
        try {
            builder.show();
        } catch (Exception e) {
            Timber.e(e, "dialog show error");
        }
    }

    @Override
    public void reset() {
        //-------------------------------------------------------------------------------------------
        // 로그인 콜백 삭제
        //-------------------------------------------------------------------------------------------
        if (Session.getCurrentSession() != null) {
            // Detaches this manager's callback from the shared session so later session events no
            // longer call into it.
            Session.getCurrentSession().removeCallback(sessionCallback);
        }

        sessionCallback = null;
        super.reset();
    }

    /**
     * Every activity result goes to the session without a request-code check; the session needs it
     * to take the access token from the login activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //-------------------------------------------------------------------------------------------
        // 로그인 정보(액세스 토큰) 설정. 이걸 해줘야 한다.
        //-------------------------------------------------------------------------------------------
        Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Package-visible so KakaoSessionCallback can call it too. It shows the progress message, then
     * asks for the current user; success goes to updateUserInfo().
     */
    final void requestProfile() {
        final Context context = Provider.get(App.class).getContext();
        notifyMessage(context.getString(R.string.dialog_content_login_with_sns, context.getString(getLoginCode())));
        UserManagement.getInstance().me(new MeV2ResponseCallback() {
            @Override
            public void onSuccess(MeV2Response result) {
                updateUserInfo(result);
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                // The superclass handler runs first, then the request's exception is passed on.
                super.onFailure(errorResult);
                notifyError(errorResult.getException());
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                // A closed session is reported through the same error path as a failed request.
                notifyError(errorResult.getException());
            }
        });
    }

    private void updateUserInfo(MeV2Response userProfile) {
        Timber.tag(TAG).d("userProfile.getId() : " + userProfile.getId() + ", userProfile.toString() : " + userProfile.toString());
        UserInfo userInfo = new UserInfo();
        // The numeric user id is stored as a string; for example, id 12345 becomes "12345".
        userInfo.setId(String.valueOf(userProfile.getId()));
        userInfo.setName(userProfile.getNickname());

        // A blank nickname is stored as an empty string, so the name is never null or whitespace
        // only.
        if (StringUtils.isBlank(userInfo.getName())) {
            userInfo.setName("");
        }

        userInfo.setEmail(userInfo.getId() + "@kakao.login");
        userInfo.setSnsCode(getLoginType().getLoginCode());
        notifySuccess(userInfo);
    }

    @Override
    public void logout() {
        // Only the completion of logout is handled here, and it is reported through a Completable
        // observed on the main thread.
        UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
            @Override
            public void onCompleteLogout() {
                Timber.tag(TAG).i("kakao logout complete");
                // An already-complete Completable observed on the main scheduler only moves the
                // notifySuccess call onto the main thread.
                Completable.complete().observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onComplete() {
                        notifySuccess(null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both completion and error report success with a null UserInfo.
                        notifySuccess(null);
                    }

                });
            }
        });
    }

    @Override
    public void disconnect() {
        final Context context = Provider.get(App.class).getContext();
        // Unlink removes the app connection for the Kakao account, and each of the four outcomes
        // maps to exactly one notify call.
        UserManagement.getInstance().requestUnlink(new UnLinkResponseCallback() {
            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                notifyError(errorResult.getException());
            }

            @Override
            public void onNotSignedUp() {
                Timber.tag(TAG).i("kakao disconnect failed. cause : not signed up");
                // A user who never signed up to the app gets the not-a-member message as the
                // error.
                notifyError(new KakaoException(context.getResources().getString(R.string.msg_not_join_member)));
            }

            @Override
            public void onSuccess(Long userId) {
                Timber.tag(TAG).i("kakao disconnect is complete");
                notifySuccess(null);
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                notifyError(errorResult.getException());
            }
        });
    }

    /**
     * Renders each Item in the platform's single-line dialog row, then restyles its text view in
     * getView().
     */
    private static class ItemArrayAdapter extends ArrayAdapter<Item> {
        ItemArrayAdapter(Context context, List<Item> items) {
            super(context, android.R.layout.select_dialog_item, android.R.id.text1, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            Item item = getItem(position);

            if (item != null) {
                textView.setText(item.textRes);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(15);
                textView.setGravity(Gravity.CENTER);
                textView.setContentDescription(getContext().getString(item.ttsRes));

                // The last row is always the cancel entry, because showLoginDialog appends it
                // last, so it gets the cancel background.
                if (position == getCount() - 1) {
                    textView.setBackgroundResource(R.drawable.kakao_cancel_button_background);
                } else {
                    textView.setBackgroundResource(R.drawable.kakao_account_button_background);
                }

                // Puts the icon to the left of the text; the cancel item's 0 means no icon.
                textView.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
                // Converts 5 dp to pixels with rounding: at density 3.0, 5 × 3.0 + 0.5 = 15.5,
                // cast to 15 px.
                int dpValue = (int) (5 * Provider.get(DeviceInfo.class).getDensity() + 0.5f);
                textView.setCompoundDrawablePadding(dpValue);
            }

            return view;
        }
    }

    /**
     * One row of the chooser: its text, icon and accessibility text resources plus the login type
     * it opens, or null for cancel.
     */
    private static class Item {
        int textRes;
        final int iconRes;
        int ttsRes;
        AuthType authType;

        Item(int textRes, Integer iconRes, int ttsRes, AuthType authType) {
            this.textRes = textRes;
            this.iconRes = iconRes;
            this.ttsRes = ttsRes;
            this.authType = authType;
        }
    }

    //---------------------------------------------------------------------------------------------
    // KakaoAdapter
    //---------------------------------------------------------------------------------------------
    public static class DefaultKakaoAdapter extends KakaoAdapter {
        @Override
        public IApplicationConfig getApplicationConfig() {
            // The SDK gets the application context from the Provider each time it asks for one.
            return () -> Provider.get(App.class).getContext();
        }

        @Override
        public ISessionConfig getSessionConfig() {
            // Returns a new config object on each call; all of its values are fixed.
            return new KakaoSessionConfig();
        }
    }

    /**
     * Fixed session settings given to the SDK: every auth type, individual approval, saved form
     * data on, secure mode on and the web view timer off.
     */
    private static class KakaoSessionConfig implements ISessionConfig {
        @Override
        public AuthType[] getAuthTypes() {
            // Allows every login type, so availableAuthTypes() keeps all the types it collected.
            return new AuthType[]{ AuthType.KAKAO_LOGIN_ALL };
        }

        @Override
        public ApprovalType getApprovalType() {
            return ApprovalType.INDIVIDUAL;
        }

        @Override
        public boolean isSaveFormData() {
            return true;
        }

        @Override
        public boolean isSecureMode() {
            return true;
        }

        @Override
        public boolean isUsingWebviewTimer() {
            return false;
        }
    }
}
