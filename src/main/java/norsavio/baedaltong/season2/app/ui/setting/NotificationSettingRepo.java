/*
 * Supplies notification-setting data: config and session come from the Provider lookup, and the
 * user comes from the session. updateAgreement sends one changed agreement to the member-update
 * API along with the current session parameters.
 */
package norsavio.baedaltong.season2.app.ui.setting;

import io.reactivex.Observable;

import norsavio.baedaltong.season2.app.model.User;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.config.CommonConfig;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.network.api.BdtApi;
import norsavio.baedaltong.season2.network.api.mapping.LoginResult;
import norsavio.baedaltong.season2.util.YnUtils;

/**
 * 알림설정 레포
 */

public class NotificationSettingRepo implements NotificationSettingContract.Repo {
    @Override
    public CommonConfig getCommonConfig() {
        return Provider.get(CommonConfig.class);
    }

    @Override
    public UserSession getUserSession() {
        return Provider.get(UserSession.class);
    }

    @Override
    public User getUser() {
        return getUserSession().getUser();
    }

    @Override
    public Observable<LoginResult> updateAgreement(NotificationSettingContract.Type type, boolean agreed) {
        // The service and session parameters are built on every call, so each request carries the
        // session as it stands at that moment.
        BdtApi api = ApiManager.createService(BdtApi.class);
        ApiManager.Params params = ApiManager.currentSessionParams();

        // Only one Y/N field is set per request, e.g. SMS with agreed true puts m_sms_yn from
        // YnUtils.toYn(true); the other two agreements are not sent.
        switch(type){
            case SMS:
                params.putParam("m_sms_yn", YnUtils.toYn(Boolean.valueOf(agreed)));
                break;
            case PUSH:
                params.putParam("m_event_push_yn", YnUtils.toYn(Boolean.valueOf(agreed)));
                break;
            case EMAIL:
                params.putParam("m_email_yn", YnUtils.toYn(Boolean.valueOf(agreed)));
                break;
            default:
                // Any other value yields an erroring Observable instead of a request.
                return Observable.error(new Exception());
        }
        return api.updateMember(params);
    }

}
