/*
 * Holds the phone number, nickname and found user-info list for finding a login ID, and sends the
 * phone number and nickname to the find-ID API. The @Parcel annotation lets
 * FindLoginIdRepo$$Parcelable copy the three fields into a Parcel through the getters and setters.
 * The phone number and nickname must be set before requestUserId, because it reads them at call
 * time.
 */
package norsavio.baedaltong.season2.app.ui.findaccount.repo;

import android.app.Activity;

import java.util.List;

import org.parceler.Parcel;

import retrofit2.Call;
import retrofit2.Callback;

import norsavio.baedaltong.season2.app.ui.findaccount.contract.FindLoginIdContract;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.network.ApiRequest;
import norsavio.baedaltong.season2.network.api.BdtApi;
import norsavio.baedaltong.season2.network.api.mapping.FindIdResult;

@Parcel
public class FindLoginIdRepo implements FindLoginIdContract.Repo {

    private String nickName;
    private String phoneNumber;
    private List<FindIdResult.UserInfo> userInfos;

    @Override
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String getNickName() {
        return this.nickName;
    }

    @Override
    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    @Override
    public void requestUserId(Activity activity, Callback<FindIdResult> callback) {
        ApiManager.Params params = ApiManager.commonParams()
                .putParam("m_tel", phoneNumber)
                .putParam("m_name", nickName);
        Call<FindIdResult> findIdResultCall = ApiManager.createService(BdtApi.class).findId(params);
        ApiManager.execute(new ApiRequest.Builder(activity, findIdResultCall).callback(callback).build());
    }

    @Override
    public List<FindIdResult.UserInfo> getFindEmailItems() {
        return userInfos;
    }

    @Override
    public void setFindIdUserList(List<FindIdResult.UserInfo> items) {
        this.userInfos = items;
    }

    public List<FindIdResult.UserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<FindIdResult.UserInfo> userInfos) {
        this.userInfos = userInfos;
    }
}
