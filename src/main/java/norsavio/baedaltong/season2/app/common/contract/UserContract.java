/*
 * Groups the three roles of the user login and sign-up flow: an empty ViewModel marker, a Repo
 * that keeps the signed-in user, password and auto-login setting and issues login,
 * dormant-restore, ID-check and sign-up requests, and a View that receives the outcomes.
 * UserViewModel drives the Repo and reports to the View. Login-related requests return Observable,
 * while the ID check and sign-up return Single.
 */
package norsavio.baedaltong.season2.app.common.contract;

import android.support.v4.util.Pair;

import io.reactivex.Observable;
import io.reactivex.Single;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.User;
import norsavio.baedaltong.season2.app.model.UserInfo;
import norsavio.baedaltong.season2.network.api.mapping.CheckUserIdResult;
import norsavio.baedaltong.season2.network.api.mapping.LoginResult;
import norsavio.baedaltong.season2.network.api.mapping.MemberDormantRestoreResult;
import norsavio.baedaltong.season2.network.api.mapping.SignUpResult;

public interface UserContract {

    interface ViewModel {}

    interface Repo extends BaseViewModelV2.BaseRepo {
        boolean isLoggedIn();
        User getCurrentUser();
        String getPassword();
        boolean isAutoLoginEnabled();
        void saveUser(User user);
        void savePassword(String password);
        void clearLoginInfo();
        void notifyLoggedIn();

        Observable<LoginResult> requestLogin(String userId, String channelToken);
        Observable<LoginResult> requestSnsLogin(String userId, String password, String snsCode);
        Observable<MemberDormantRestoreResult> restoreDormantMember(String userId, String password, String snsCode);
        Observable<LoginResult> requestAutoLogin();
        Single<CheckUserIdResult> checkUserId(UserInfo userInfo);
        Single<SignUpResult> requestSignUp(UserInfo userInfo);
    }

    interface View extends BaseViewModelV2.BaseView {
        void showLoginError(String snsCode, String errorMessage);
        void showLoginFailure();
        void showSignUpError(String errorMessage);
        void showSignUpSuccess(UserInfo userInfo);
        void hideLoading();
        /**
         * The returned pair feeds UserViewModel's login transformer: a non-null result with false
         * triggers a dormant restore, null with true counts as success, and null with false counts
         * as failure.
         */
        Observable<Pair<LoginResult, Boolean>> confirmDormantRestore(String userId, String password, String snsCode, LoginResult loginResult);
        void showRestoreSuccess();
        /**
         * Receives the server's restore-failure message and answers with a pair read by the same
         * rules as confirmDormantRestore.
         */
        Observable<Pair<LoginResult, Boolean>> requestLogin(String snsCode);
    }
}
