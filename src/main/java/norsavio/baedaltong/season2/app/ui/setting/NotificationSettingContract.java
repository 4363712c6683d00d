/*
 * Declares the notification-settings contract: the Repo that the view model reads user, session
 * and config from and sends agreement updates through, the View that it drives for toasts and
 * loading, and the Type that names which of the three agreements changes.
 */
package norsavio.baedaltong.season2.app.ui.setting;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.User;
import norsavio.baedaltong.season2.app.provider.config.CommonConfig;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.network.api.mapping.LoginResult;

/**
 * 알림설정 컨트랙트
 */

public class NotificationSettingContract {
    public interface Repo extends BaseViewModelV2.BaseRepo {
        /**
         * Emits the server's LoginResult for one changed agreement.
         */
        Observable<LoginResult> updateAgreement(Type type, boolean agreed);
        CommonConfig getCommonConfig();
        UserSession getUserSession();
        User getUser();
    }

    public interface View extends BaseViewModelV2.BaseView {
        void showFormattedToast(int resId, Object... formatArgs);
        void showToast(String message);
        void hideLoading();
        void showLoading(Disposable disposable);
    }

    public enum Type {
        PUSH, SMS, EMAIL
    }
}
