/*
 * Backs the sidebar "my" screen. It exposes user, grade and order-progress values for data
 * binding, loads the user's info and the coupon and review badge flags from MyDataSource, and
 * hands taps to callbacks the host assigns. Loaded info and badge flags are kept on the repo from
 * getRepo(), and every getter falls back to a default when that repo or its data is null. The
 * three requests start only after onPageEnter has set infoRequested and the drawer is marked open
 * while logged in. Each request's Disposable acts as an in-flight guard, cleared on terminate and
 * disposed in onCleared.
 */
package norsavio.baedaltong.season2.app.ui.my.controller

import android.support.annotation.DrawableRes
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import norsavio.baedaltong.season2.BR
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.controller.BaseViewModel
import norsavio.baedaltong.season2.app.helper.emptyIfBlank
import norsavio.baedaltong.season2.app.helper.formatTimestamp
import norsavio.baedaltong.season2.app.helper.toIntOrZero
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.model.MyBdtongInfoItem
import norsavio.baedaltong.season2.app.model.User
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.my.repo.MyDataSource
import norsavio.baedaltong.season2.app.ui.my.repo.MyRecoveryRepo

class MyViewModel(
    private val userSession: UserSession,
    private val myDataSource: MyDataSource,
    private val commonConfig: CommonConfig,

    // 쿠폰/리뷰 배지
    private val onShowBadge: (Boolean) -> Unit
) : BaseViewModel<MyRecoveryRepo>() {

    // 빠른결제 설정 버튼 실패 시
    lateinit var onClickFastPayButFail: () -> Unit

    // 빠른결제 설정 버튼 클릭 시
    lateinit var onClickFastPay: (contracted1: Boolean) -> Unit

    // 빠른결제 설정 버튼 클릭 시(로그인 필요)
    lateinit var onClickFastPayNeedLogin: () -> Unit

    // 포인트 이력 클릭
    lateinit var onClickPoint: () -> Unit

    // 마이쿠폰함 클릭
    lateinit var onClickCoupon: () -> Unit

    // 마이리뷰(리포트) 클릭
    lateinit var onClickReview: (userCode: String, userName: String) -> Unit

    // 마이정보 요청 대기 여부
    private var infoRequested = false

    /**
     * Read from config once on first access and then fixed for the life of this instance.
     */
    val isSignupDisabled: Boolean by lazy { // true 가입 중지
        commonConfig.isSignUpDisabled()
    }

    // 레이지 사용 금지, We want it to be computed always!
    val user: User get() = userSession.loggedInUser

    // 로그인 여부
    val isLoggedIn get() = userSession.isLoggedIn()

    // 그레이드
    val grade: Int
        get() = infoItem?.current_grade ?: user.m_grade_cd.toIntOrZero()

    // 마이정보
    val infoItem: MyBdtongInfoItem?
        get() = getRepo()?.myInfoItem

    // 쿠폰 배지 게시 여부
    val isCouponBadgeShown: Boolean
        get() {
            // Reading this getter has a side effect: each time binding reads it, the combined
            // badge state is pushed to onShowBadge.
            updateBadgeVisibility()
            return hasCouponBadge
        }

    private val hasCouponBadge: Boolean get() = getRepo()?.couponBadge ?: false

    /**
     * Stores the flag on the repo, then notifies so binding rereads isCouponBadgeShown, which also
     * refreshes the combined badge.
     */
    private fun setCouponBadge(flag: Boolean) {
        getRepo()?.couponBadge = flag
        notifyPropertyChanged(BR.couponBadgeShown)
    }

    // 리뷰 배지 게시 여부
    val isReviewBadgeShown: Boolean
        get() {
            updateBadgeVisibility()
            return hasReviewBadge
        }

    private val hasReviewBadge: Boolean get() = getRepo()?.reviewBadge ?: false

    private fun setReviewBadge(flag: Boolean) {
        getRepo()?.reviewBadge = flag
        notifyPropertyChanged(BR.reviewBadgeShown)
    }

    // 쿠폰/리뷰 둘 중 하나 게시 여부에 맞게 배지 게시
    private fun updateBadgeVisibility() {
        // A logged-out user gets no badge even if the repo still holds true flags.
        val isShown = isLoggedIn && (hasCouponBadge || hasReviewBadge)
        onShowBadge(isShown)
    }

    @DrawableRes
    fun getGradeIconRes(): Int = when (grade) {
        // Only grades 2 to 5 have their own tier. Any other value, such as 1 or the 0 from an
        // unparsable m_grade_cd, falls to normal.
        2 -> R.drawable.selector_grade_silver
        3 -> R.drawable.selector_grade_gold
        4 -> R.drawable.selector_grade_diamond
        5 -> R.drawable.selector_grade_star
        else -> R.drawable.selector_grade_normal
    }

    @DrawableRes
    fun getGradeTextRes(): Int = when (grade) {
        2 -> R.drawable.selector_grade_silver_txt
        3 -> R.drawable.selector_grade_gold_txt
        4 -> R.drawable.selector_grade_diamond_txt
        5 -> R.drawable.selector_grade_star_txt
        else -> R.drawable.selector_grade_normal_txt
    }

    @DrawableRes
    fun getGradeProgressRes(): Int = when (grade) {
        2 -> R.drawable.layer_silver_progress_level
        3 -> R.drawable.layer_gold_progress_level
        4 -> R.drawable.layer_diamond_progress_level
        5 -> R.drawable.layer_star_progress_level
        else -> R.drawable.layer_normal_progress_level
    }

    val progressMax: Int
        get() {
            val orderCountMax: Int = infoItem?.order_count_max ?: 0
            val orderCount = orderCount
            // Takes the larger of max and count, times 100. For example, max 10 and count 12 gives
            // 1200, and no info gives 0.
            return (if (orderCountMax >= orderCount) orderCountMax else orderCount) * 100
        }

    val orderCount: Int
        get() = infoItem?.order_count ?: 0

    // 주문내역 유무
    val hasNoOrders: Boolean get() = user.m_order_count_touch.toIntOrZero() <= 0 && orderCount <= 0

    // 사이드바 클릭 트랙킹
    private fun trackSideBarClick(label: String) {
        EventTrigger.SIDEBAR_CLICK_EVENT.tracking()
            .withValues("sideBarClickLabel", label)
            .dispatch()
    }

    fun onPageEnter() { // 내부에서 구독
        infoRequested = true
        // With no info loaded yet, the drawer is marked open here so refreshBadges can request at
        // once instead of waiting for onMyPageLoaded.
        if (getRepo()?.myInfoItem == null) getRepo()?.isDrawerOpen = true
        refreshBadges()
    }

    fun onMyPageLoaded() { // 외부/구독 부분 처리
        EventTrigger.MYPAGE_LOADED.tracking().dispatch()
        getRepo()?.isDrawerOpen = true
        refreshBadges()
    }

    private fun refreshBadges() {
        // Rebinds every property, which also rereads the badge getters and so updates onShowBadge.
        notifyChange() // 몇몇 배지나 정보 업데이트
        if (isLoggedIn && infoRequested) {
            if (getRepo()?.isDrawerOpen == true) {
                // Cleared before requesting, so later refreshes do nothing until onPageEnter runs
                // again.
                infoRequested = false
                requestMyInfo()
                requestCouponBadge()
                requestReviewBadge()
            }
        }
    }

    // 마이정보 구독
    private var myInfoDisposable: Disposable? = null

    fun requestMyInfo() {
        // Skips the call while a previous request is still in flight.
        if (myInfoDisposable != null) return

        myInfoDisposable = myDataSource
            .getMyBdtInfo()
            .subscribeOn(Schedulers.io())
            .map {
                // Results "1" and "-3001" are stored with their code kept in resultCode. Any other
                // result throws into the error handler, leaving the repo untouched. Fast pay later
                // opens only for "1".
                when (it.result) {
                    "1", "-3001" -> it.data.items.apply {
                        resultCode = it.result
                    }
                    else -> throw IllegalArgumentException()
                }
            }
            .doOnTerminate { myInfoDisposable = null }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // 외부에서 체크하여 표시
                getRepo()?.myInfoItem = it
                // Rebinds all values that derive from infoItem, such as grade, progress and the
                // hint text.
                notifyChange()

                EventTrigger.SIDEBAR_LOAD_DATA.tracking()
                    .withValues("couponCount", it.coupon_count)
                    .dispatch()
            }, {
                // Failures are only logged, and the previous info stays shown.
                Timber.tag("wowow").e(it)
            })
    }

    // 마이쿠폰함 구독
    private var couponBadgeDisposable: Disposable? = null

    private fun requestCouponBadge() {
        if (couponBadgeDisposable != null) return

        val userCode = user.m_usrcode
        // The time stored for this user by onClickCouponTong is sent with the query, so opening
        // the coupon box changes what the next badge request asks about.
        val checkDatetime = commonConfig.getCouponCheckDatetime(userCode)

        couponBadgeDisposable = myDataSource
            .getCouponBadge(userCode, checkDatetime)
            .map { it.data.items.hasNotification }
            .doOnTerminate { couponBadgeDisposable = null }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Stores the flag on the repo and notifies binding.
                setCouponBadge(it)
            }, { // 에러시 갱신 안함
                // ignored, updated next time
            })
    }

    // 마이리뷰 구독
    private var reviewBadgeDisposable: Disposable? = null

    private fun requestReviewBadge() {
        if (reviewBadgeDisposable != null) return

        val userCode = user.m_usrcode
        // Works the same way as the coupon badge, using the time that onClickReviewTong stores.
        val checkDatetime = commonConfig.getReviewCheckDatetime(userCode)

        reviewBadgeDisposable = myDataSource
            .getReviewBadge(userCode, checkDatetime)
            .map { it.data.items.hasNotification }
            .doOnTerminate { reviewBadgeDisposable = null }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setReviewBadge(it)
            }, { // 에러시 갱신 안함
                // ignored, updated next time
            })
    }

    // 빠른결제설정
    fun onClickFastPayManagement() = throttleClick {
        EventTrigger.BDTPAYMANAGEMENT_CLICKED.tracking().dispatch()

        if (isLoggedIn) {
            with(infoItem) {
                // A null item already makes the first comparison true, so the null check is
                // redundant for the compiler, hence the suppression. A missing item or a code such
                // as "-3001" goes to the fail callback.
                @Suppress("SENSELESS_COMPARISON")
                if (this?.resultCode != "1" || this == null) {
                    onClickFastPayButFail()
                } else {
                    // Passes whether any card is registered, so the host can choose between setup
                    // and management.
                    onClickFastPay(registered_1s_cards.isNotEmpty())
                }
            }
        } else {
            // Logged out: no info lookup, only the login callback.
            onClickFastPayNeedLogin()
        }
    }

    // 포인트 히스토리
    fun onClickPointTong() = throttleClick {
        trackSideBarClick("포인트")
        EventTrigger.POINT_HISTORY_CLICKED.tracking().dispatch()
        onClickPoint()
    }

    // 쿠폰함
    fun onClickCouponTong() = throttleClick {
        trackSideBarClick("마이쿠폰함")
        EventTrigger.COUPON_CLICKED.tracking().dispatch()
        onClickCoupon()
        // Clears the badge locally and stores a fresh check time, so the next badge request counts
        // from this visit.
        setCouponBadge(false)
        commonConfig.setCouponCheckDatetime(user.m_usrcode, formatTimestamp(default = "00000000000000"))
    }

    // 리뷰(리포트)
    fun onClickReviewTong() = throttleClick {
        // emptyIfBlank turns blank values into empty ones. If either is empty, the whole tap is
        // ignored: no tracking, no callback and no badge reset.
        val (userCode, userName) = with(user) {
            m_usrcode.emptyIfBlank() to m_name.emptyIfBlank()
        }

        if (userCode.isNotEmpty() && userName.isNotEmpty()) {
            trackSideBarClick("마이리뷰")
            EventTrigger.MYREVIEW_CLICKED.tracking().dispatch()
            onClickReview(userCode, userName)
            setReviewBadge(false)
            commonConfig.setReviewCheckDatetime(userCode, formatTimestamp(default = "00000000000000"))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops delivery to this cleared instance. doOnTerminate does not run on
        // dispose, so these fields keep their old values.
        myInfoDisposable?.dispose()
        couponBadgeDisposable?.dispose()
        reviewBadgeDisposable?.dispose()
    }

}
