/*
 * Base class for the per-platform login managers. create picks a subclass from a login code, and
 * the notify methods forward progress, errors and results to an optional callback.
 */
package norsavio.baedaltong.season2.app.manager.sns;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import norsavio.baedaltong.season2.app.model.UserInfo;
import norsavio.baedaltong.season2.constant.Constants;

public abstract class SnsLoginManager {

    /**
     * Compares the code with each LoginType in turn; an unknown or null code throws
     * IllegalArgumentException.
     */
    public static SnsLoginManager create(String loginTypeCode, SnsLoginCallBack callBack) {
        if (Constants.LoginType.KAKAO.getLoginCode().equals(loginTypeCode)) {
            return new KakaoLoginManager(callBack);

        } else if (Constants.LoginType.FACEBOOK.getLoginCode().equals(loginTypeCode)) {
            return new FacebookLoginManager(callBack);

        } else if (Constants.LoginType.GOOGLE.getLoginCode().equals(loginTypeCode)) {
            return new GoogleLoginManager(callBack);

        } else if (Constants.LoginType.NAVER.getLoginCode().equals(loginTypeCode)) {
            return new NaverLoginManager(callBack);

        } else {
            throw new IllegalArgumentException(loginTypeCode + "은 정의된 타입이 아닙니다.");
        }
    }

    private Constants.LoginType loginType;
    /**
     * Can be null. Once reset sets it to null, later notifications are dropped silently.
     */
    private SnsLoginCallBack callBack;

    SnsLoginManager(Constants.LoginType loginType, @Nullable SnsLoginCallBack callBack) {
        this.loginType = loginType;
        this.callBack = callBack;
    }

    void notifyMessage(@NonNull String message) {
        if (callBack == null) return;
        callBack.onMessage(message);
    }

    /**
     * Both terminal notifications call reset after the callback. In this class that drops the
     * callback, and a subclass may override reset to release its own resources.
     */
    void notifyError(Throwable e) {
        if (callBack != null) {
            callBack.onError(e);
        }
        reset();
    }

    void notifySuccess(UserInfo userInfo) {
        if (callBack != null) {
            callBack.onSuccess(userInfo);
        }
        reset();
    }

    public void reset() {
        this.callBack = null;
    }

    public Constants.LoginType getLoginType() {
        return loginType;
    }

    /**
     * Returns the string resource id of the type's display name, not a code; NaverLoginManager
     * puts it into its progress message.
     */
    public int getLoginCode() {
        return getLoginType().getNameRes();
    }

    /**
     * 로그인 수행 메소드입니다.
     *
     * @param fragment SNS 로그인 화면 호출을 위한 앱 현재 fragment
     */
    public abstract void login(Fragment fragment);

    /**
     * 로그아웃 수행 메소드입니다.
     */
    public abstract void logout();

    /**
     * 연결 끊기(탈퇴) 수행 메소드입니다.
     */
    public abstract void disconnect();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

}
