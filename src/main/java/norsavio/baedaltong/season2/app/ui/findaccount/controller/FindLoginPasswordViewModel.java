/*
 * Drives the find-password screen in two chained network steps. submitFindPassword validates the
 * nickname, phone number and email held in the repository, then checks that exactly one matching
 * user exists. Only after that does requestPasswordReset ask for the password and show the
 * outcome. The form setters write through to the repository and notify a property change. Both
 * requests subscribe on the io scheduler, deliver on the main thread, and are bound to view
 * lifecycle events through RxDisposeHelper.
 */
package norsavio.baedaltong.season2.app.ui.findaccount.controller;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.helper.FormValidator;
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.ui.findaccount.contract.FindLoginPasswordContract;
import norsavio.baedaltong.season2.network.api.mapping.CheckUserIdResult;
import norsavio.baedaltong.season2.network.api.mapping.FindPasswordResult;
import norsavio.baedaltong.season2.util.StringUtils;

/**
 * 비밀번호 찾기 화면의 ViewModel
 */
public class FindLoginPasswordViewModel extends BaseViewModelV2<FindLoginPasswordContract.View, FindLoginPasswordContract.Repo> {

    public FindLoginPasswordViewModel(FindLoginPasswordContract.View view, FindLoginPasswordContract.Repo repo) {
        super(view, repo);
    }

    public String getNickName() {
        return repo.getNickName();
    }

    public void setNickName(String nickName) {
        repo.setNickName(nickName);
        // All three setters notify the same property id (141), so observers of that id are told
        // after any field changes.
        notifyPropertyChanged(141);
    }

    public String getPhoneNumber() {
        return repo.getPhoneNumber();
    }

    public void setPhoneNumber(String phoneNumber) {
        repo.setPhoneNumber(phoneNumber);
        notifyPropertyChanged(141);
    }

    public String getEmail2() {
        return repo.getEmail();
    }

    public void setEmail(String email) {
        repo.setEmail(email);
        notifyPropertyChanged(141);
    }

    public boolean isFormValid() {
        // Applies the same rules as submitFindPassword as a single boolean. The phone length
        // counts characters as entered, so "0101234567" (10 characters) passes and "010123456" (9)
        // fails.
        return !StringUtils.isBlank(repo.getNickName()) && !StringUtils.isBlank(repo.getPhoneNumber())
                && repo.getPhoneNumber().length() >= 10
                && !StringUtils.isBlank(repo.getEmail()) && FormValidator.isValidEmail(repo.getEmail());
    }

    public void submitFindPassword() {
        if (StringUtils.isBlank(repo.getNickName())) {
            view.showMessageRes(R.string.text_should_enter_nickname);
        } else if (StringUtils.isBlank(repo.getPhoneNumber()) || (repo.getPhoneNumber().length() < 10)) {
            view.showMessageRes(R.string.text_should_enter_tel);
        } else if (StringUtils.isBlank(repo.getEmail())) {
            view.showMessageRes(R.string.text_should_enter_email_id);
        } else if (!FormValidator.isValidEmail(repo.getEmail())) {
            view.showMessageRes(R.string.msg_alert_input_email);
        }
        else {
            // The existence check runs without a progress indicator. Progress is shown only once
            // the reset request subscribes.
            repo.requestExistUser()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> RxDisposeHelper.create(disposable).bindLifecycle(getView2(), ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY))
                    .subscribe((Consumer<CheckUserIdResult>) result -> {
                        // The count arrives as a string, and only "1" continues. "0", "2", a null
                        // count or a null result all show the not-existing-user message.
                        if (result != null && "1".equals(result.count)) {
                            requestPasswordReset();
                        } else {
                            view.showMessageRes(R.string.find_pwd_error_not_exist_user);
                        }
                    }, e -> {
                        // An error in the existence check is logged and reported with the generic
                        // failure message, and the reset step is never started.
                        Timber.e(e, e.getMessage());
                        view.showMessageRes(R.string.text_failed_to_find_password);
                    });
        }
    }

    private void requestPasswordReset() {
        repo.requestFindPassword()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    view.onRequestFinished();
                })
                .doOnSubscribe(disposable -> {
                    view.showProgress(R.string.text_progress_finding_password);
                    // This step is bound to ON_VIEW_DESTROY, unlike the existence check, which is
                    // bound to ON_DESTROY.
                    RxDisposeHelper.create(disposable).bindLifecycle(getView2(), ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
                })
                .subscribe((Consumer<FindPasswordResult>) result -> {
                    // The result code "suc" means success. The server message and the email held
                    // in the repository go to the view together.
                    if (result != null && "suc".equals(result.rstCd)) {
                        view.showPasswordSent(result.message, repo.getEmail());
                    } else if (result != null && !StringUtils.isBlank(result.message)) {
                        view.showMessage(result.message);
                    } else {
                        view.showMessageRes(R.string.text_failed_to_find_password);
                    }
                }, e -> {
                    view.showMessageRes(R.string.text_failed_to_find_password);
                });
    }
}
