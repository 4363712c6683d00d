/*
 * Android view side of the user contract. It shows dialogs, toasts and a shared progress dialog on
 * an Activity, and turns dialog button presses into Observables that emit one Pair<LoginResult,
 * Boolean> and then complete. Account check, sign-up and login are handed to a UserViewModel,
 * which must be set with setViewModel before checkAccount, showSignUpProgress, showSignUpSuccess
 * or the dormant-restore cancel path run. Dialogs, the progress dialog and the login subscription
 * are tied to ON_VIEW_DESTROY. A successful sign-up login ends the screen with RESULT_OK.
 */
package norsavio.baedaltong.season2.app.common.view;

import android.app.Activity;
import android.support.v4.util.Pair;
import android.webkit.ValueCallback;

import com.google.android.gms.tagmanager.DataLayer;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.contract.UserContract;
import norsavio.baedaltong.season2.app.common.controller.UserViewModel;
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog;
import norsavio.baedaltong.season2.app.common.dialog.ContentProgressDialog;
import norsavio.baedaltong.season2.app.common.dialog.CustomDialog;
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher.Dispatchable;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher.ViewLifecycle;
import norsavio.baedaltong.season2.app.manager.banner.AdDialogManager;
import norsavio.baedaltong.season2.app.manager.toast.ToastManager;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.model.UserInfo;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.ui.signup.AcceptTermsActivity;
import norsavio.baedaltong.season2.constant.Constants.LoginType;
import norsavio.baedaltong.season2.network.api.mapping.LoginResult;
import norsavio.baedaltong.season2.util.StringUtils;

public class UserView implements UserContract.View {
    private Activity activity;
    private Dispatchable lifecycleDispatchable;
    private UserViewModel viewModel;

    /**
     * Single progress dialog reused for account check, sign-up and login; each use replaces its
     * content message before showing it.
     */
    private ContentProgressDialog progressDialog;

    public UserView(Activity activity, Dispatchable lifecycleDispatchable) {
        this.activity = activity;
        this.lifecycleDispatchable = lifecycleDispatchable;

        // Built once with an empty message and bound to dismiss on ON_VIEW_DESTROY, so it is
        // non-null from construction on.
        progressDialog = (ContentProgressDialog) CustomDialog
                .createProgress(this.activity, "", false)
                .bindDismissOnLifecycle(this, ViewLifecycle.ON_VIEW_DESTROY)
                .getDialog();
    }

    public void setViewModel(UserViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override public ViewLifecycleDispatcher getDispatcher() {
        return lifecycleDispatchable.getDispatcher();
    }

    @Override
    public Observable<Pair<LoginResult, Boolean>> requestLogin(final String message) {
        return Observable.create((ObservableOnSubscribe<Pair<LoginResult, Boolean>>) e -> {
            CommonDialog.create(activity)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveListener(dialog -> {
                            // Skips emitting to a subscriber that has already disposed.
                            if (e.isDisposed()) {
                                return;
                            }
                            // A null result with false, followed by completion, so subscribers see
                            // exactly one item.
                            e.onNext(new Pair<>(null, false));
                            e.onComplete();
                        })
                        .bindLifecycleDispatcher(this, ViewLifecycle.ON_VIEW_DESTROY)
                        .show();
        });
    }

    @Override
    public void showRestoreSuccess() {
        ToastManager.showShort(activity, activity.getString(R.string.msg_restored_dormant_member));
    }

    /**
     * The positive button passes the original result on as (result, false) for the restore step.
     * The negative button logs out, records a login failure and emits (null, false). The dialog
     * cannot be cancelled, so unless the view is destroyed, one of the two buttons ends the
     * stream.
     */
    @Override
    public Observable<Pair<LoginResult, Boolean>> confirmDormantRestore(String m_usrid, String m_password, String m_sns_code, LoginResult result) {
        return Observable.create((ObservableOnSubscribe<Pair<LoginResult, Boolean>>) e -> {
            CommonDialog.createWithNegative(activity)
                        .setMessageRes(R.string.msg_user_dormant_member)
                        .setPositiveButtonRes(R.string.btn_restore)
                        .setNegativeButtonRes(R.string.btn_cancel)
                        .setPositiveListener(dialog -> {
                            if (e.isDisposed()) {
                                return;
                            }
                            // next step - restore dormant member
                            e.onNext(new Pair<>(result, false));
                            e.onComplete();
                        })
                        .setNegativeListener(dialog -> {
                            if (e.isDisposed()) {
                                return;
                            }
                            viewModel.logoutIfLoggedIn();

                            // Reads result.user.msg, so this path expects a non-null user in the
                            // result; trackLoginFailed turns a null msg into an empty string.
                            trackLoginFailed(m_sns_code, result.user.msg);
                            e.onNext(new Pair<>(null, false));
                            e.onComplete();
                        })
                        .setCancelable(false)
                        .bindLifecycleDispatcher(lifecycleDispatchable, ViewLifecycle.ON_VIEW_DESTROY)
                        .show();
        });
    }

    @Override
    public void showLoginFailure() {
        ToastManager.showShort(activity, R.string.msg_release_auto_login);
    }

    /**
     * A blank message is replaced by a default. For a non-BDT code, it names that sign-in type and
     * says its e-mail is already registered as a member; for BDT, it says the e-mail and password
     * do not match. The final message is both shown and sent with login.failed.
     */
    @Override
    public void showLoginError(String m_sns_code, String message) {
        if (StringUtils.isBlank(message)) {
            LoginType loginType = LoginType.fromCode(m_sns_code);
            if (loginType != LoginType.BDT) {
                message = "회원님의 " + activity.getString(loginType.getNameRes()) + " 계정에 등록된 이메일 계정이 이미 샘플배달 회원으로 등록되어있습니다.";
            } else {
                message = "이메일과 비밀번호가 일치하지 않습니다.";
            }
        }

        CommonDialog.create(activity)
                    .setMessage(message)
                    .bindLifecycleDispatcher(lifecycleDispatchable, ViewLifecycle.ON_VIEW_DESTROY)
                    .show();

        GoogleTracker.dispatchEvent("login.failed", DataLayer.mapOf("registrationType", m_sns_code, "loginErrorMessage", message));
    }

    public void trackLoginFailed(String m_sns_code, String message) {
        // Null becomes an empty string, so the event map always carries a loginErrorMessage value.
        if (message == null) {
            message = "";
        }
        GoogleTracker.dispatchEvent("login.failed", DataLayer.mapOf("registrationType", m_sns_code, "loginErrorMessage", message));
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void checkAccount(final UserInfo info, ValueCallback<Pair<Boolean, UserInfo>> resultListener, Runnable sendCodeRunnable) {
        // The progress message is shown only for non-null info, but checkUserId is called either
        // way, so the view model can receive null info.
        if (info != null) {

            progressDialog.setContentMessage(activity.getString(R.string.msg_check_account, activity.getString(LoginType.fromCode(info.getSnsCode()).getNameRes())))
                          .show();
        }

        viewModel.checkUserId(info, resultListener, sendCodeRunnable);
    }

    public void openAcceptTerms(UserInfo info) {
        // Dismisses the shared progress dialog before starting the terms screen, so it is not left
        // showing.
        progressDialog.dismiss();

        AcceptTermsActivity.Companion.start(activity, info);
    }

    public void showSignUpProgress(UserInfo info) {

        // info must be non-null because its sns code is read for the message. The dialog stays up
        // until something dismisses it, such as hideLoading or openAcceptTerms.
        progressDialog.setContentMessage(activity.getString(R.string.msg_signup_account, activity.getString(LoginType.fromCode(info.getSnsCode()).getNameRes()))).show();
        viewModel.signUp(info);
    }

    @Override
    public void showSignUpError(String m_message) {

        // Without a reason, the generic failure text is used; otherwise the reason is formatted
        // into the longer message.
        String message = activity.getString(R.string.msg_fail_to_join);
        if (!StringUtils.isBlank(m_message)) {
            message = activity.getString(R.string.msg_fail_to_join_with_reason, m_message);
        }

        CommonDialog.create(activity)
                    .setMessage(message)
                    .bindLifecycleDispatcher(this, ViewLifecycle.ON_VIEW_DESTROY)
                    .show();
    }

    @Override
    public void showSignUpSuccess(UserInfo info) {
        String message;
        // E-mail is checked before id, so a user missing both sees only the e-mail prompt. Either
        // gap shows a dialog and returns without logging in.
        if (StringUtils.isBlank(info.getEmail())) {
            message = activity.getString(R.string.msg_need_email);
            CommonDialog.create(activity)
                        .setMessage(message)
                        .bindLifecycleDispatcher(this, ViewLifecycle.ON_VIEW_DESTROY)
                        .show();
            return;
        }

        if (StringUtils.isBlank(info.getId())) {
            message = activity.getString(R.string.msg_need_pwd);
            CommonDialog.create(activity)
                        .setMessage(message)
                        .bindLifecycleDispatcher(this, ViewLifecycle.ON_VIEW_DESTROY)
                        .show();
            return;
        }

        message = activity.getString(R.string.msg_login_progress);
        progressDialog.setContentMessage(message).show();
        // The progress dialog is dismissed through doFinally, which runs on completion, error or
        // disposal alike.
        viewModel.login(info.getEmail(), info.getId(), info.getSnsCode())
                 .doFinally(progressDialog::dismiss)
                 .subscribe(new Observer<Boolean>() {
                     @Override
                     public void onSubscribe(Disposable d) {
                         // Ties the subscription to ON_VIEW_DESTROY, so a login still running when
                         // the view is destroyed is disposed, which also dismisses the progress
                         // dialog.
                         RxDisposeHelper.create(d).bindLifecycle(UserView.this, ViewLifecycle.ON_VIEW_DESTROY);
                     }

                     @Override
                     public void onNext(Boolean loggedIn) {
                         // A false value is ignored: the progress dialog closes and nothing else
                         // happens.
                         if (loggedIn) {
                             onLoginSucceeded(info);
                         }
                     }

                     @Override
                     public void onError(Throwable e) {
                         // Passing null makes showLoginError fall back to its default text for
                         // this sign-in type.
                         showLoginError(info.getSnsCode(), null);
                     }

                     @Override
                     public void onComplete() {

                     }
                 });
    }

    /**
     * Reads the user from UserSession, so the session must already hold the logged-in user; a null
     * user throws when its m_usrcode is read.
     */
    private void onLoginSucceeded(UserInfo info) {
        UserSession userSession = Provider.get(UserSession.class);

        GoogleTracker.dispatchEvent("login.succeeded", DataLayer.mapOf("userId", userSession.getUser().m_usrcode, "registrationType", info.getSnsCode()));

        // Saves the auto-login choice and suppresses ad dialogs. It then reports RESULT_OK and
        // leaves through onBackPressed, so the calling screen receives a successful result.
        userSession.setAutoLogin(info.isAutoLogin());
        AdDialogManager.setAdsSuppressed(true);
        activity.setResult(Activity.RESULT_OK);
        activity.onBackPressed();
    }
}
