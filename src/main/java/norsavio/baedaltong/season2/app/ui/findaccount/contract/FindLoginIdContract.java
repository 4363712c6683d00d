/*
 * Declares both sides of the find-ID screen. View shows progress and messages, refreshes the list
 * and receives row selections. Repo holds the entered nickname and phone number, keeps the lookup
 * result list, and performs the lookup with a Retrofit callback whose result the caller stores
 * back through setFindIdUserList.
 */
package norsavio.baedaltong.season2.app.ui.findaccount.contract;

import android.app.Activity;

import java.util.List;

import retrofit2.Callback;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.ui.findaccount.adapter.FindEmailListAdapter;
import norsavio.baedaltong.season2.network.api.mapping.FindIdResult;

public class FindLoginIdContract {
    public interface View extends BaseViewModelV2.BaseView {
        void refreshList();
        Activity getActivity();
        void onEmailSelected(FindEmailListAdapter.FindEmailItem findEmailItem);

        void showProgress(int resId);
        void hideProgress();
        void showMessage(int resId);
    }

    public interface Repo extends BaseViewModelV2.BaseRepo {
        String getNickName();
        String getPhoneNumber();
        void setNickName(String nickName);
        void setPhoneNumber(String phoneNumber);
        void setFindIdUserList(List<FindIdResult.UserInfo> userInfos);
        List<FindIdResult.UserInfo> getFindEmailItems();
        /**
         * The result arrives asynchronously through the callback; this method does not store the
         * list itself.
         */
        void requestUserId(Activity activity, Callback<FindIdResult> callback);
    }
}
