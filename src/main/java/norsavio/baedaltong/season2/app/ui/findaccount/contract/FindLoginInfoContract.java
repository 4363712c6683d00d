/*
 * Declares the view operations of the combined find ID/password screen, namely forwarding activity
 * results, opening the next screen, closing and hiding progress. Its Repo adds nothing to the base
 * repository.
 */
package norsavio.baedaltong.season2.app.ui.findaccount.contract;

import android.content.Intent;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;

/**
 * 아이디/비밀번호 찾기 화면의 Contract
 */
public class FindLoginInfoContract {
    public interface View extends BaseViewModelV2.BaseView {
        void onResultReceived(int resultCode, Intent data);
        void showNextScreen();
        void finishScreen();

        void hideProgress();
    }

    public interface Repo extends BaseViewModelV2.BaseRepo {

    }
}
