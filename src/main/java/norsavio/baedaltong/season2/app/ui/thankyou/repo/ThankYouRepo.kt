/*
 * Parses the raw payment-complete string into a key/value map the first time it is read and serves
 * it, the cart and the login state to the thank-you view model. It also sends a transaction
 * tracking event built from those values and the current place data. setCart and setUserSession
 * must be called before the cart is read or the login state is first checked. The login state is
 * read once and cached.
 */
package norsavio.baedaltong.season2.app.ui.thankyou.repo

import timber.log.Timber
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.model.User
import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.cart.Cart
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.thankyou.contract.ThankYouContract
import norsavio.baedaltong.season2.util.BdtWebDataParser
import norsavio.baedaltong.season2.util.NumberUtils

/**
 * [ThankYouViewModel]의 repo 역할
 *
 * 데이터나 [Provider] 를 직접 접근하고 [ThankYouViewModel] 로 리턴한다.
 *
 * ### When..where..how?
 *
 * 일반적으로 [ThankYouContract.Repo] 를 구현한다.
 */
class ThankYouRepo(payCompleteRawData: String) :
    ThankYouContract.Repo {

    /**
     * 결제 완료 변수 [key, value]
     */
    private val payCompleteData: Map<String, String> by lazy {
        // Parsing runs on the first getPayCompleteData2 call, and every later call returns the
        // same map.
        BdtWebDataParser.parseKeyValues(payCompleteRawData)
    }
    /**
     * The session is read only on first access, so userSession must already be set by then. A
     * later saveUser does not change the cached value.
     */
    private val isUserLoggedIn: Boolean by lazy {
        userSession.isLoggedIn()
    }

    companion object {
        private const val TAG = "ThankYouRepo"
    }

    /**
     * Reading the cart through getCart before setCart has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cart: Cart
    fun setCart(cart: Cart) {
        this.cart = cart
    }

    override fun getCart(): Cart {
        return cart
    }

    private lateinit var userSession: UserSession
    fun setUserSession(userSession: UserSession) {
        this.userSession = userSession
    }


    /**
     * 결제 완료 시점의 배달지 정보를 이벤트 매니저에 보내준다.
     */
    override fun trackPaymentComplete() {
        // The sAddress key must be in the payment data, or the !! throws and no event is sent.
        val bjdAddress = getPayCompleteData2().get("sAddress")!!
        // Splits on single spaces and drops only trailing empty tokens.
        val split = bjdAddress.split(" ").dropLastWhile { it.isEmpty() }.toCollection(ArrayList())
        var shortBJDAddress = ""
        var deliveredCity = ""
        // With three or more tokens the last one is removed. For example, "경기도 성남시 분당동" gives
        // shortBJDAddress "경기도 성남시" and city "성남시". For "서울특별시 강남구 역삼동" the second token does not
        // end in 시, so the city is the first token, "서울특별시". With fewer than three tokens both
        // values stay empty strings.
        if (split.size >= 3) {
            split.removeAt(split.size - 1)
            shortBJDAddress = android.text.TextUtils.join(" ", split)
            deliveredCity = if (split[1].endsWith("시")) {
                split[1]
            } else {
                split[0]
            }
        }

        // Inside apply, addressText, sigugun2, dongmyun2, latitude2 and longitude2 come from the
        // current PlaceData. All other values come from the payment map.
        Provider.get<Any, PlaceData>(PlaceData::class.java).apply {
            // Count and point fields are parsed as ints with 0 passed as the default. The
            // remaining fields are sent as raw strings, or as null when the key is absent.
            EventTrigger.TRANSACTION.tracking().withPairs(
                "locationAddress" to addressText,
                "locationCity" to sigugun2,
                "locationDong" to dongmyun2,
                "latitude" to latitude2,
                "longitude" to longitude2,
                "orderNo" to getPayCompleteData2()["orderNo"],
                "totalPrice" to getPayCompleteData2()["totalPrice"],
                "realPayAmount" to getPayCompleteData2()["realPayAmt"],
                "orderTelNo" to getPayCompleteData2()["orderTelno"],
                "payType" to getPayCompleteData2()["payType"],
                "m_usrcode" to getPayCompleteData2()["m_usrcode"],
                "shopId" to getPayCompleteData2()["sCode"],
                "shopName" to getPayCompleteData2()["sName"],
                "shopCategory" to getPayCompleteData2()["cCategory"],
                "shopSubCategory" to getPayCompleteData2()["cCategorySub"],
                "shortDeliveredAddress" to shortBJDAddress,
                "deliveredCity" to deliveredCity,
                "mobileOrderCount" to NumberUtils.parseInt(getPayCompleteData2()["phoneOrderCount"], 0),
                "callOrderCount" to NumberUtils.parseInt(getPayCompleteData2()["touchOrderCount"], 0),
                "orderPayPoint" to NumberUtils.parseInt(getPayCompleteData2()["orderPayPoint"], 0),
                "orderPayOcb" to NumberUtils.parseInt(getPayCompleteData2()["orderPayOkcashbag"], 0),
                "coupon" to getPayCompleteData2()["coupon"],
                "couponValue" to getPayCompleteData2()["couponValue"],
                "transactionType" to getPayCompleteData2()["transactionType"],
                "pickerOrderYn" to getPayCompleteData2()["orderPickup"],
                "preOrderYn" to getPayCompleteData2()["orderPreorder"]
            ).dispatch()
        }
        // These log lines run only after the event has been dispatched.
        Timber.d("trackingPaymentCompleteEvent")
        Timber.d(getPayCompleteData2().toString())
    }

    /**
     * Writes the user built by the view model into the session.
     */
    override fun saveUser(user: User) {
        userSession.saveUser(user)
    }

    /**
     * Returns the value cached at first access, not the live session state.
     */
    override fun isUserLoggedIn2(): Boolean {
        return this.isUserLoggedIn
    }

    override fun getPayCompleteData2(): Map<String, String> {
        return payCompleteData
    }
}
