/*
 * Declares both sides of the find-password screen. View reports progress, messages and the
 * sent-password outcome. Repo holds the nickname, phone number and email and exposes two RxJava
 * Single requests: one checks whether the user exists and the other requests the password.
 */
package norsavio.baedaltong.season2.app.ui.findaccount.contract;

import io.reactivex.Single;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.network.api.mapping.CheckUserIdResult;
import norsavio.baedaltong.season2.network.api.mapping.FindPasswordResult;

public class FindLoginPasswordContract {
    public interface View extends BaseViewModelV2.BaseView {
        void showProgress(int resId);
        void onRequestFinished();
        void showMessage(String message);
        void showMessageRes(int resId);
        void showPasswordSent(String message, String email);
    }

    public interface Repo extends BaseViewModelV2.BaseRepo {
        String getNickName();
        void setNickName(String nickName);
        String getPhoneNumber();
        void setPhoneNumber(String phoneNumber);
        String getEmail();
        void setEmail(String email);
        /**
         * The view model runs this check first and calls requestFindPassword only when the check
         * reports exactly one matching user.
         */
        Single<CheckUserIdResult> requestExistUser();
        Single<FindPasswordResult> requestFindPassword();
    }
}
