package norsavio.baedaltong.season2.app.ui.thankyou.controller

import timber.log.Timber
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.model.User
import norsavio.baedaltong.season2.app.ui.thankyou.contract.ThankYouContract

class ThankYouViewModel(
    view: ThankYouContract.View,
    repo: ThankYouContract.Repo
) :
    BaseViewModelV2<ThankYouContract.View, ThankYouContract.Repo>(view, repo) {

    override fun onViewCreate() {
        super.onViewCreate()
        restoreUser()
    }

    /**
     * 명시적 회원과 웹에서만 회원인 경우 매핑을 해준다. (로그인 상태에 따라 네이티브 저장 차이 있음)
     */
    private fun restoreUser() {
        // 로컬에 남아 있는 메뉴들 클리어
        repo.getCart().menus.clear()

        // The cart was already cleared above, so an empty map only skips tracking and saving the
        // user.
        val payCompleteData = repo.getPayCompleteData2()
        if (payCompleteData.isEmpty()) {
            Timber.w("PayCompleteData has no key/values")
            return
        }

        // 결제 완료 시점의 배달지 정보를 이벤트 메니저에 보낸다.
        repo.trackPaymentComplete()

        // Missing keys become empty strings, so the saved user can have blank code, id or name.
        if (!repo.isUserLoggedIn2()) {
            // 로컬 로그인 상태가 아니면 결제 완료 정보에 담긴 유저 정보를 로컬에 저장한다.
            val user = User()
            user.m_usrcode = payCompleteData["m_usrcode"] ?: ""
            user.m_usrid = payCompleteData["m_usrid"] ?: ""
            user.m_name = payCompleteData["m_name"] ?: ""
            repo.saveUser(user)
        }
    }

    /**
     * 결제 완료 데이터를 화면에 채워준다.
     */
    fun showPayComplete() {
        // Any key that is missing is shown as an empty string instead of failing, even when the
        // whole map is empty.
        val payCompleteData = repo.getPayCompleteData2()
        view.showOrderInfo(
            payCompleteData["m_usrcode"] ?: "",
            payCompleteData["m_usrid"] ?: "",
            payCompleteData["m_name"] ?: "",
            payCompleteData["orderNo"] ?: "",
            payCompleteData["type"] ?: ""
        )
    }
}
