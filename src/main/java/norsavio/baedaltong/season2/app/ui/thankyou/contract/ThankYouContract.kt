package norsavio.baedaltong.season2.app.ui.thankyou.contract

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.model.User
import norsavio.baedaltong.season2.app.provider.cart.Cart

interface ThankYouContract {

    interface View : BaseViewModelV2.BaseView {
        /**
         * 결제 완료 데이터를 화면에 채워준다.
         */
        fun showOrderInfo(userCode: String, userId: String, name: String, orderNo: String, type: String)
    }

    interface Repo : BaseViewModelV2.BaseRepo {
        /**
         * 결제 완료 파라미터
         */
        fun getPayCompleteData2(): Map<String, String>

        /**
         * 결제에서 사용한 유저 정보를 저장한다.
         */
        fun saveUser(user: User)

        /**
         * Decides whether restoreUser saves the user from the pay-complete data. Only a session
         * not logged in locally gets that user.
         */
        fun isUserLoggedIn2(): Boolean

        /**
         * The menus of the returned cart are cleared every time the thank-you screen is created.
         */
        fun getCart(): Cart

        /**
         * 결제 완료 시점의 배달지 정보를 이벤트 메니저에 보낸다.
         */
        fun trackPaymentComplete()
    }
}
