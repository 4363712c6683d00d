/*
 * Receives a login manager's progress messages, its error (null on a Naver cancel) and the
 * resulting profile.
 */
package norsavio.baedaltong.season2.app.manager.sns;

import android.support.annotation.NonNull;

import norsavio.baedaltong.season2.app.model.UserInfo;

public interface SnsLoginCallBack {

    void onMessage(@NonNull String message);

    void onError(Throwable e);

    void onSuccess(UserInfo userInfo);
}
