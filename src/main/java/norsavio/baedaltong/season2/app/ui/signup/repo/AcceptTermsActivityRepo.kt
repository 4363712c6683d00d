/*
 * Holds the checkbox states of the terms-acceptance screen. The event-push flag has no field of
 * its own and reads and writes userInfo.isReceiveEventPush, so userInfo must be assigned before
 * that flag is touched.
 */
package norsavio.baedaltong.season2.app.ui.signup.repo

import org.parceler.Parcel

import norsavio.baedaltong.season2.app.model.UserInfo
import norsavio.baedaltong.season2.app.ui.signup.contract.AcceptTermsActivityContract

@Parcel
class AcceptTermsActivityRepo : AcceptTermsActivityContract.Repo {
    lateinit override var userInfo : UserInfo

    override var isCheckUsePersonalInfo: Boolean = false
    override var isCheckReceiveEventPush: Boolean
        get() = userInfo.isReceiveEventPush
        set(value) {
            userInfo.isReceiveEventPush = value
        }

    override var isCheckUseService: Boolean = false


    override var isCheckAboveFourteenYears: Boolean = false
}
