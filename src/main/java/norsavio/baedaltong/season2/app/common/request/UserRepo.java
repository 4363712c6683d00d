/*
 * Repository behind the user contract: session reads and writes go straight to UserSession, while
 * login, dormant-account restore, id check and sign-up each build a request from
 * ApiManager.commonParams() and call one BdtApi method, returning its Observable or Single
 * unchanged. The three login variants all go through checkPassword and differ only in where the
 * id, password and sns code come from. The push token always comes from App.getInstanceId(). Login
 * status is broadcast separately through notifyLoggedIn.
 */
package norsavio.baedaltong.season2.app.common.request;

import timber.log.Timber;

import io.reactivex.Observable;
import io.reactivex.Single;

import norsavio.baedaltong.season2.app.common.contract.UserContract;
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter;
import norsavio.baedaltong.season2.app.model.User;
import norsavio.baedaltong.season2.app.model.UserInfo;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.app.provider.config.CommonConfig;
import norsavio.baedaltong.season2.app.provider.deviceinfo.DeviceInfo;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.constant.Constants;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.network.api.BdtApi;
import norsavio.baedaltong.season2.network.api.mapping.CheckUserIdResult;
import norsavio.baedaltong.season2.network.api.mapping.LoginResult;
import norsavio.baedaltong.season2.network.api.mapping.MemberDormantRestoreResult;
import norsavio.baedaltong.season2.network.api.mapping.SignUpResult;
import norsavio.baedaltong.season2.util.YnUtils;

public class UserRepo implements UserContract.Repo {
    /**
     * Session store that every read and write method in this class delegates to.
     */
    private UserSession userSession;
    /**
     * Supplies the push token sent with every login request and with sign-up.
     */
    private App app;
    private CommonConfig commonConfig;

    public UserRepo(UserSession userSession, App app, CommonConfig commonConfig) {
        this.userSession = userSession;
        this.app = app;
        this.commonConfig = commonConfig;
    }

    @Override
    public boolean isLoggedIn() {
        return userSession.isLoggedIn();
    }

    @Override
    public boolean isAutoLoginEnabled() {
        return userSession.isAutoLogin();
    }

    @Override
    public void clearLoginInfo() {
        userSession.clear();
    }

    @Override
    public User getCurrentUser() {
        return userSession.getUser();
    }

    @Override
    public void saveUser(User user) {
        userSession.setUser(user);
    }

    @Override
    public void savePassword(String password) {
        userSession.setPassword(password);
    }

    @Override
    public String getPassword() {
        return userSession.getPassword();
    }

    /**
     * Posts LoginStatusChanged(true) on the shared event bus. Nothing in this class calls it, so
     * the caller decides when a login counts as done.
     */
    @Override
    public void notifyLoggedIn() {
        BdtEventCenter.getEventBus().post(new BdtEventCenter.LoginStatusChanged(true));
    }

    @Override
    public Observable<LoginResult> requestLogin(String email, String password) {
        // non-member login: the id is turned into an e-mail address under a fixed domain
        email += "@shop.example";

        // The request carries m_nonmember_yn=Y and the BDT login code. For example, an id of
        // guest1 is sent as m_usrid guest1 followed by the fixed domain suffix.
        return ApiManager.createService(BdtApi.class)
                .checkPassword(ApiManager.commonParams()
                        .putParam("m_usrid", email)
                        .putParam("m_password", password)
                        .putParam("m_device_token", app.getInstanceId())
                        .putParam("m_nonmember_yn", "Y")
                        .putParam("m_sns_code", Constants.LoginType.BDT.getLoginCode())
                );
    }

    /**
     * Passes the three values through unchanged; unlike the login requests, it sends no device
     * token.
     */
    @Override
    public Observable<MemberDormantRestoreResult> restoreDormantMember(String m_usrid, String m_password, String m_sns_code) {
        return ApiManager.createService(BdtApi.class)
                .restoreDormantMember(ApiManager.commonParams()
                        .putParam("m_usrid", m_usrid)
                        .putParam("m_password", m_password)
                        .putParam("m_sns_code", m_sns_code)
                );
    }

    @Override
    public Observable<LoginResult> requestAutoLogin() {
        String token = app.getInstanceId();
        Timber.tag("GCM").d("token = %s", token);
        // Credentials come entirely from the stored session, so this needs a saved user. A null
        // user throws NullPointerException while the params are built, before any request is made.
        User user = userSession.getUser();
        return ApiManager.createService(BdtApi.class)
                .checkPassword(ApiManager.commonParams()
                        .putParam("m_usrid", user.m_usrid)
                        .putParam("m_password", userSession.getPassword())
                        .putParam("m_device_token", token)
                        .putParam("m_sns_code", user.m_sns_code)
                );
    }

    /**
     * Same checkPassword call as requestAutoLogin, but with caller-supplied credentials and no
     * non-member flag.
     */
    @Override
    public Observable<LoginResult> requestSnsLogin(String email, String password, String snsCode) {
        String token = app.getInstanceId();
        Timber.tag("GCM").w("token = %s", token);

        return ApiManager.createService(BdtApi.class)
                .checkPassword(ApiManager.commonParams()
                        .putParam("m_usrid", email)
                        .putParam("m_password", password)
                        .putParam("m_device_token", token)
                        .putParam("m_sns_code", snsCode)
                );
    }

    /**
     * Sends only the e-mail and sns code, and returns a Single like requestSignUp.
     */
    @Override
    public Single<CheckUserIdResult> checkUserId(UserInfo info) {
        return ApiManager.createService(BdtApi.class)
                .checkUserId(ApiManager.commonParams()
                        .putParam("m_usrid", info.getEmail())
                        .putParam("m_sns_code", info.getSnsCode())
                );
    }

    @Override
    public Single<SignUpResult> requestSignUp(UserInfo info) {
        // equals is called on the constant, so a null sns code yields N. For example, the Facebook
        // code gives Y, and any other code, including BDT, gives N.
        String m_facebookRegYn = Constants.LoginType.FACEBOOK.getLoginCode().equals(info.getSnsCode()) ? "Y" : "N";

        // info.getId() is sent as the password, the same value UserView.showSignUpSuccess later
        // logs in with. The e-mail, SMS and event-push consent flags all come from the single
        // isReceiveEventPush value, so they are always sent as the same Y or N.
        return ApiManager.createService(BdtApi.class)
                .joinMember(ApiManager.commonParams()
                        .putParam("m_usrid", info.getEmail()) // 이메일
                        .putParam("m_password", info.getId())                       // 비밀번호
                        .putParam("m_sns_code", info.getSnsCode())              // sns Code
                        .putParam("m_name", info.getName())                         // 이름
                        .putParam("m_ssn", "")                                // 주민번호
                        .putParam("m_gender", "M")                                // 성별
                        .putParam("m_tel", info.getPhoneNumber())                   // 연락처
                        .putParam("m_address", "")                   // 주소
                        .putParam("m_address1", "")                   // 주소
                        .putParam("m_device_kind", "D02")  // 최초등록시 사용된 단말기의 종류
                        .putParam("m_identifier", Provider.get(DeviceInfo.class).getDeviceId())          // 식별자
                        .putParam("m_birth_year", "")                 // 생년월일
                        .putParam("m_birth_md", "")                   // 생년월일
                        .putParam("m_device_version", Provider.get(App.class).getVersionName()) // 단말기버전
                        .putParam("m_token", app.getInstanceId())                      // Push token값
                        .putParam("m_certify_yn", YnUtils.toYn(info.isCerify()))              // 본인인증여부
                        .putParam("m_okcashbag_id", "")             // 옥케시백아이디
                        .putParam("m_facebook_reg_yn", m_facebookRegYn)          // 페이스북 연동신청여부
                        .putParam("m_recommender", "")                // 추천코드
                        .putParam("m_nonmember_yn", "N")            // 비회원여부
                        .putParam("m_email_yn", YnUtils.toYn(info.isReceiveEventPush())) // 이메일 수신 여부 Y/N
                        .putParam("m_sms_yn", YnUtils.toYn(info.isReceiveEventPush()))   // SMS 수신 여부 Y/N
                        .putParam("m_event_push_yn", YnUtils.toYn(info.isReceiveEventPush())) // 이벤트 PUSH 수신 여부 Y/N
                        .putParam("m_join_image", "")       // 최초등록시 가입 이미지
                );
    }
}
