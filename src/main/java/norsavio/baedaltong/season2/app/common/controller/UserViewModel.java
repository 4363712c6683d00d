/*
 * Coordinates login, auto-login, dormant-account restoration, user ID checks and sign-up between
 * UserContract's View and Repo. Login and auto-login run the repo request on the io scheduler and
 * deliver on the main thread. Each response becomes a Pair of LoginResult and Boolean, which
 * CommonLoginErrorTransformer reduces to one success flag, restoring dormant accounts and
 * resubscribing through DormantMemberIsRestored. The ID check and sign-up report through callbacks
 * and the view, bind their subscriptions to the view's destroy event, and hide the loading
 * indicator when they finish.
 */
package norsavio.baedaltong.season2.app.common.controller;

import android.support.v4.util.Pair;
import android.webkit.ValueCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.common.contract.UserContract;
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger;
import norsavio.baedaltong.season2.app.model.UserInfo;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.constant.Constants;
import norsavio.baedaltong.season2.network.api.mapping.CheckUserIdResult;
import norsavio.baedaltong.season2.network.api.mapping.LoginResult;
import norsavio.baedaltong.season2.network.api.mapping.SignUpResult;
import norsavio.baedaltong.season2.util.StringUtils;
import norsavio.baedaltong.season2.util.YnUtils;

public class UserViewModel extends BaseViewModelV2<UserContract.View, UserContract.Repo> implements UserContract.ViewModel {

    public UserViewModel(UserContract.View view, UserContract.Repo repo) {
        super(view, repo);
    }

    public boolean isUserLoggedIn() {
        return repo.isLoggedIn();
    }

    public boolean isAutoLoginEnabled() {
        return repo.isAutoLoginEnabled();
    }

    public void logout() {
        repo.clearLoginInfo();
    }

    /**
     * Does nothing when no one is logged in; otherwise the failure is shown before the stored
     * session is cleared.
     */
    public void logoutIfLoggedIn() {
        if (repo.isLoggedIn()) {
            view.showLoginFailure();
            repo.clearLoginInfo();
        }
    }

    /**
     * Emits false at once without a request when no session is stored. The stored id, password and
     * sns code are read once here and reused for the dormant restore and for every retry.
     */
    public Observable<Boolean> autoLogin() {
        if (!repo.isLoggedIn()) {
            return Observable.just(false);
        }

        final String userId = repo.getCurrentUser().m_usrid;
        final String password = repo.getPassword();
        final String snsCode = repo.getCurrentUser().m_sns_code;

        return repo.requestAutoLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(loginResult -> {
                    // The command is compared case-insensitively. On success the locally stored id
                    // is written into the returned user before it is saved.
                    if ("ok".equalsIgnoreCase(loginResult.user.command)) {
                        loginResult.user.m_usrid = userId;
                        repo.saveUser(loginResult.user);
                        repo.notifyLoggedIn();
                        return Observable.just(new Pair<LoginResult, Boolean>(null, true));
                    } else {
                        // The App provider is marked not ready before the view is asked to confirm
                        // restoration, and the view's pair decides the next step.
                        if (YnUtils.isYes(loginResult.user.dormant_member_yn)) {
                            Provider.get(App.class).setReady(false);
                            return view.confirmDormantRestore(userId, password, snsCode, loginResult);
                        }
                        else {
                            // Any other auto-login failure ends the stored session, and the
                            // resulting (null, false) pair makes the stream emit false.
                            view.showLoginFailure();
                            repo.clearLoginInfo();
                            return Observable.just(new Pair<LoginResult, Boolean>(null, false));
                        }
                    }
                })
                .compose(new CommonLoginErrorTransformer(userId, password, snsCode));
    }

    /**
     * Unlike autoLogin, this uses the SNS login request, saves the password only on success, and
     * on a non-dormant failure shows the server message without clearing stored login info.
     */
    public Observable<Boolean> login(String userId, String password, String snsCode) {
        return repo.requestSnsLogin(userId, password, snsCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(loginResult -> {
                    if ("ok".equalsIgnoreCase(loginResult.user.command)) {
                        loginResult.user.m_usrid = userId;
                        repo.saveUser(loginResult.user);
                        repo.savePassword(password);
                        repo.notifyLoggedIn();
                        return Observable.just(new Pair<LoginResult, Boolean>(null, true));
                    } else {
                        if (YnUtils.isYes(loginResult.user.dormant_member_yn)) {
                            return view.confirmDormantRestore(userId, password, snsCode, loginResult);
                        } else {
                            view.showLoginError(snsCode, loginResult.user.msg);
                            return Observable.just(new Pair<LoginResult, Boolean>(null, false));
                        }
                    }
                })
                .compose(new CommonLoginErrorTransformer(userId, password, snsCode));
    }

    /**
     * Maps the login pair to a Boolean. (null, false) gives false, a non-null result with false
     * starts handleDormantLogin, and any other pair gives true. A successful restore is signalled
     * by throwing, so the whole upstream login chain is resubscribed.
     */
    private class CommonLoginErrorTransformer implements ObservableTransformer<Pair<LoginResult, Boolean>, Boolean> {

        private String userId;
        private String password;
        private String snsCode;

        CommonLoginErrorTransformer(String userId, String password, String snsCode) {
            this.userId = userId;
            this.password = password;
            this.snsCode = snsCode;
        }

        @Override
        public ObservableSource<Boolean> apply(Observable<Pair<LoginResult, Boolean>> upstream) {
            return upstream
                    .flatMap(pair -> {
                        // Example: the view confirms a restore with (result, false),
                        // handleDormantLogin gets "ok" and returns (result, true), and the next
                        // step throws so the login is sent again.
                        if (pair.first == null && pair.second == false)
                            return Observable.just(new Pair<LoginResult, Boolean>(null, false));
                        else if (pair.first != null && pair.second == false)
                            return handleDormantLogin(userId, password, snsCode, pair.first);
                        else
                            return Observable.just(new Pair<LoginResult, Boolean>(null, true));
                    })
                    .flatMap(pair -> {
                        // Only handleDormantLogin's successful restore produces a non-null result
                        // with true at this point; every other pair just emits its flag.
                        if (pair.first != null && pair.second == true)
                            throw new DormantMemberIsRestored();
                        else
                            return Observable.just(pair.second);
                    })
                    // a restored dormant account retries the login after a short delay
                    .retryWhen(errors -> errors.flatMap(err -> {
                        // Each restore signal causes one resubscription after 100 ms, which
                        // re-runs the original login or auto-login request. Any other error is
                        // passed downstream and ends the stream.
                        if (err instanceof DormantMemberIsRestored)
                            return Observable.timer(100, TimeUnit.MILLISECONDS);
                        else
                            return Observable.error(err);
                    }));
        }
    }

    /**
     * Restores the account on the io scheduler. On "ok" the success is shown and the original
     * result is returned with true; otherwise the view chooses the next pair using the server
     * message. On an error the failure is shown and login info cleared, and the error still
     * propagates.
     */
    public Observable<Pair<LoginResult, Boolean>> handleDormantLogin(String userId, String password, String snsCode, LoginResult loginResult) {
        return repo.restoreDormantMember(userId, password, snsCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(memberDormantRestoreResult -> {
                    if ("ok".equalsIgnoreCase(memberDormantRestoreResult.command)) {
                        view.showRestoreSuccess();
                        return Observable.just(new Pair<>(loginResult, true));
                    } else {
                        return view.requestLogin(memberDormantRestoreResult.msg);
                    }
                })
                .doOnError(throwable -> {
                    view.showLoginFailure();
                    repo.clearLoginInfo();
                });
    }

    /**
     * Precondition: userInfo, its email and its sns code must all be present. If any is missing,
     * loading is hidden and onError runs without a request.
     */
    public void checkUserId(UserInfo userInfo, ValueCallback<Pair<Boolean, UserInfo>> callback, Runnable onError) {

        if (userInfo == null || StringUtils.isBlank(userInfo.getEmail()) || StringUtils.isBlank(userInfo.getSnsCode())) {
            getView2().hideLoading();
            onError.run();
            return;
        }

        getRepo2().checkUserId(userInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(getView2()::hideLoading)
                .subscribe(new SingleObserver<CheckUserIdResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        // Ties the subscription to the view's destroy event so a late response
                        // does not reach a destroyed view.
                        RxDisposeHelper.create(d)
                                .bindLifecycle(getView2(), ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
                    }

                    @Override
                    public void onSuccess(CheckUserIdResult checkUserIdResult) {

                        handleCheckUserIdResult(checkUserIdResult);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        onError.run();
                    }

                    private void handleCheckUserIdResult(CheckUserIdResult checkUserIdResult) {

                        // A yes-valued command is read as the ID already existing, and the
                        // original userInfo is passed back alongside the flag.
                        boolean existed = YnUtils.isYes(checkUserIdResult.command);
                        callback.onReceiveValue(new Pair<>(existed, userInfo));
                    }
                });
    }

    /**
     * Tracks the start of registration before the request. isSnsUser is true whenever the sns code
     * differs from the BDT login code.
     */
    public void signUp(UserInfo userInfo) {

        EventTrigger.MEMBER_REGISTRATION_STARTED.tracking()
                .withValues("isSnsUser", !Constants.LoginType.BDT.getLoginCode().equals(userInfo.getSnsCode()),
                    "snsCode", userInfo.getSnsCode())
                .dispatch();

        getRepo2().requestSignUp(userInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(getView2()::hideLoading)
                .subscribe(new SingleObserver<SignUpResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        RxDisposeHelper.create(d)
                                .bindLifecycle(getView2(), ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
                    }

                    @Override
                    public void onSuccess(SignUpResult signUpResult) {
                        handleSignUpResult(signUpResult);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A transport or parsing error is tracked and shown with a null message,
                        // since no server message exists.
                        trackSignUpFailure((String) null);
                        getView2().showSignUpError(null);
                    }

                    private void handleSignUpResult(SignUpResult signUpResult) {

                        // Unlike the login checks, this comparison is case-sensitive. Success
                        // tracks the email, sns code and event-push consent before notifying the
                        // view.
                        if ("ok".equals(signUpResult.cmd)) {
                            EventTrigger.MEMBER_REGISTRATION_SUCCESS.tracking()
                                    .withValues("userId", userInfo.getEmail(),
                                            "snsCode", userInfo.getSnsCode(),
                                            "eventAgreedByUser", userInfo.isReceiveEventPush())
                                    .dispatch();

                            getView2().showSignUpSuccess(userInfo);
                        } else {
                            trackSignUpFailure(signUpResult.msg);
                            getView2().showSignUpError(signUpResult.msg);
                        }
                    }
                });
    }

    /**
     * Records a registration failure with the given message, which is null when the request itself
     * failed.
     */
    private void trackSignUpFailure(String signUpErrorMessage) {
        EventTrigger.MEMBER_REGISTRATION_FAILED.tracking()
                .withValues("signUpErrorMessage", signUpErrorMessage)
                .dispatch();
    }

    // thrown after a dormant account has been restored so that the login is resubscribed
    private static class DormantMemberIsRestored extends RuntimeException {}

}
