/*
 * Mediates the combined find ID/password screen. Its navigation and loading methods forward
 * straight to the view. handleActivityResult passes a returned activity result on only when it
 * matches one of two request-code and extra pairs.
 */
package norsavio.baedaltong.season2.app.ui.findaccount.controller;

import android.content.Intent;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.ui.findaccount.contract.FindLoginInfoContract;

public class FindLoginInfoViewModel extends BaseViewModelV2<FindLoginInfoContract.View, BaseViewModelV2.BaseRepo> {
    public FindLoginInfoViewModel(FindLoginInfoContract.View view, FindLoginInfoContract.Repo repo) {
        super(view, repo);
    }

    public void closeScreen() {
        view.finishScreen();
    }

    public void dismissLoading() {
        view.hideProgress();
    }

    public void openActivity() {
        view.showNextScreen();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that match neither pair, such as a cancelled result or one without the expected
        // extra, are dropped silently.
        if (isUserInfoResult(requestCode, resultCode, data) || isEmailResult(requestCode, resultCode, data)) {
            view.onResultReceived(resultCode, data);
        }
    }

    private boolean isUserInfoResult(int requestCode, int resultCode, Intent data) {
        // Accepts request code 1003 with result -1 (Activity.RESULT_OK) and a "user_info" extra. A
        // null Intent fails before hasExtra is called.
        return requestCode == 1003
                && resultCode == -1
                && data != null
                && data.hasExtra("user_info");
    }

    private boolean isEmailResult(int requestCode, int resultCode, Intent data) {
        // Same test for request code 1005 and an "email" extra. For example, (1005, -1, intent
        // with "email") passes, while (1005, 0, same intent) fails on the result code.
        return requestCode == 1005
                && resultCode == -1
                && data != null
                && data.hasExtra("email");
    }
}
