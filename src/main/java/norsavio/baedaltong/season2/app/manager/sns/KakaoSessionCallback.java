/*
 * Session callback that, once a manager is attached, starts the profile request when the session
 * opens and reports failures to that manager.
 */
package norsavio.baedaltong.season2.app.manager.sns;

import com.kakao.auth.ISessionCallback;
import com.kakao.util.exception.KakaoException;

class KakaoSessionCallback implements ISessionCallback {
    /**
     * Must be set before the session calls back, because both callbacks use it.
     */
    KakaoLoginManager manager;

    @Override
    public void onSessionOpened() {
        manager.requestProfile();
    }

    @Override
    public void onSessionOpenFailed(KakaoException exception) {
        // Both branches pass the given value on unchanged, so a cancelled operation is forwarded
        // with its exception and a null stays null.
        if (exception != null) {
            manager.notifyError(exception);
        } else {
            manager.notifyError(null);
        }
    }
}
