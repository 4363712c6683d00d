/*
 * Holds the email, nickname and phone number used to recover a password, and builds two API
 * requests from them. requestExistUser checks the email under the BDT login type, and
 * requestFindPassword sends all three fields. Both return an RxJava Single from the BdtApi service
 * and leave subscribing to the caller. The @Parcel annotation lets
 * FindLoginPasswordRepo$$Parcelable carry the three fields through a Parcel.
 */
package norsavio.baedaltong.season2.app.ui.findaccount.repo;

import io.reactivex.Single;

import org.parceler.Parcel;

import norsavio.baedaltong.season2.app.ui.findaccount.contract.FindLoginPasswordContract;
import norsavio.baedaltong.season2.constant.Constants;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.network.api.BdtApi;
import norsavio.baedaltong.season2.network.api.mapping.CheckUserIdResult;
import norsavio.baedaltong.season2.network.api.mapping.FindPasswordResult;

@Parcel
public class FindLoginPasswordRepo implements FindLoginPasswordContract.Repo {

    private String email;
    private String nickName;
    private String phoneNumber;

    @Override
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public Single<CheckUserIdResult> requestExistUser() {
        ApiManager.Params params = ApiManager.commonParams()
                .putParam("m_usrid", email)
                .putParam("m_sns_code", Constants.LoginType.BDT.getLoginCode());
        return ApiManager.createService(BdtApi.class).checkUserId(params);
    }

    @Override
    public Single<FindPasswordResult> requestFindPassword() {
        ApiManager.Params params = ApiManager.commonParams()
                .putParam("m_usrid", email)
                .putParam("m_name", nickName)
                .putParam("m_tel", phoneNumber);
        return ApiManager.createService(BdtApi.class).findPassword(params);
    }
}
