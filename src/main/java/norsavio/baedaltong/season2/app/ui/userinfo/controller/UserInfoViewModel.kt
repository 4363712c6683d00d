/*
 * Exposes the logged-in user from the repo to data binding: display values, a formatted phone
 * number, and drawable, string and color resources picked by login type and grade. Every getter
 * reads repo.user on each call and keeps no state, so refresh can redraw everything through
 * notifyChange. Click handlers hand navigation to the view, and logout goes through a confirmation
 * dialog with event tracking.
 */
package norsavio.baedaltong.season2.app.ui.userinfo.controller

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog
import norsavio.baedaltong.season2.app.manager.tracking.EventData
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.userinfo.contract.UserInfoContract
import norsavio.baedaltong.season2.constant.Constants
import norsavio.baedaltong.season2.util.StringUtils
import norsavio.baedaltong.season2.util.YnUtils

class UserInfoViewModel(
    view: UserInfoContract.View,
    repo: UserInfoContract.Repo
) : BaseViewModelV2<UserInfoContract.View, UserInfoContract.Repo>(view, repo) {

    /**
     * True only when the user's SNS code exactly equals the BDT login code; a missing user gives
     * false. The four password getters below depend on it.
     */
    val isBdtLogin get() = Constants.LoginType.BDT.getLoginCode() == repo.user?.m_sns_code

    fun getUserId() = repo.user?.m_usrid

    fun getUserName() = repo.user?.m_name

    /**
     * Returns null unless the user has a non-empty number marked as certified. Otherwise, for
     * example, 01012345678 is shown as 010-1234-5678.
     */
    fun getFormattedPhoneNumber(): String? {
        val phoneNumber = repo.user?.m_tel
        return if (!phoneNumber.isNullOrEmpty() && YnUtils.isYes(repo.user.m_certify_yn)) {
            StringBuilder(phoneNumber)
                .insert(3, '-')
                .insert(8, '-')
                .toString()
        } else {
            null
        }
    }

    fun hasOkCashbagCard() = !StringUtils.isBlank(repo.user?.m_okcashbag_cardno)

    /**
     * The SNS code is matched case-insensitively and the first match wins. 0 means no profile icon
     * for any other code.
     */
    fun getProfileIconRes() = when {
        Constants.LoginType.KAKAO.getLoginCode().equals(repo.user?.m_sns_code, ignoreCase = true) -> R.drawable.ic_profile_kakao
        Constants.LoginType.NAVER.getLoginCode().equals(repo.user?.m_sns_code, ignoreCase = true) -> R.drawable.ic_profile_naver
        Constants.LoginType.FACEBOOK.getLoginCode().equals(repo.user?.m_sns_code, ignoreCase = true) -> R.drawable.ic_profile_face
        Constants.LoginType.GOOGLE.getLoginCode().equals(repo.user?.m_sns_code, ignoreCase = true) -> R.drawable.ic_profile_google
        else -> 0
    }

    fun getPasswordMessageRes() = if (isBdtLogin) R.string.msg_modify_pwd else R.string.msg_modify_pwd_sns_info

    fun getPasswordTextColorRes() = if (isBdtLogin) R.color.enable_txt_color else R.color.disable_txt_color

    fun getPasswordBackgroundRes() = if (isBdtLogin) R.drawable.shape_bg_bdt_edittext else R.drawable.shape_bg_bdt_edittext_disable

    /**
     * Users who are not BDT logins get no arrow, signalled by resource 0.
     */
    fun getPasswordArrowRes() = if (isBdtLogin) R.drawable.icbtn_arrow_brown else 0

    /**
     * Grade codes 1 to 5 pick a level icon. A blank, non-numeric or out-of-range code keeps the
     * default icon.
     */
    fun getLevelIconRes(): Int {
        var resId = R.drawable.ic_level_def
        if (!StringUtils.isBlank(repo.user?.m_grade_cd)) {
            if (StringUtils.isDigits(repo.user?.m_grade_cd)) {
                when (Integer.parseInt(repo.user?.m_grade_cd)) {
                    1 -> resId = R.drawable.sm_ic_level_1_large
                    2 -> resId = R.drawable.sm_ic_level_2_large
                    3 -> resId = R.drawable.sm_ic_level_3_large
                    4 -> resId = R.drawable.sm_ic_level_4_large
                    5 -> resId = R.drawable.sm_ic_level_5_large
                }
            }
        }
        return resId
    }

    /**
     * Shows the user as the session holds it now, after a login or a change made elsewhere.
     */
    fun refresh() {
        notifyChange()
    }

    fun onClickPassword() {
        view.navigateToModifyPassword()
    }

    fun onClickPhone() {
        view.navigateToModifyPhoneNumber()
    }

    fun onClickCashbag() {
        view.navigateToModifyOcbCardNumber()
    }

    fun onClickNickname() {
        view.navigateToModifyUserName()
    }

    fun onClickAccountSettings() {
        view.navigateToMemberWithdrawal()
    }

    /**
     * The click is tracked before the dialog appears. The second event and the logout happen only
     * when the dialog's listener fires.
     */
    fun onClickLogout() {
        EventTrigger.LOGOUT_CLICK.tracking().dispatch()

        view.showLogoutDialog(CommonDialog.OnDialogClickListener {
            val eventData = EventData().apply {
                // The user code is read before logout, so the tracked event names the user being
                // logged out.
                put("userId", Provider.get<Any, UserSession>(UserSession::class.java).getUser().m_usrcode)
            }

            EventTrigger.LOGOUT_DIALOG_POSITIVE_CLICK.tracking()
                .withData(eventData)
                .dispatch()

            Provider.get<Any, UserSession>(UserSession::class.java).logout()
        })
    }
}
