/*
 * Implements the My-screen data source on top of two BdtApi services. The info call goes to the
 * service built for the configured PHP URL. The coupon and review badge calls go to the default
 * service. Every call adds the shared common parameters.
 */
package norsavio.baedaltong.season2.app.ui.my.repo

import io.reactivex.Observable
import norsavio.baedaltong.season2.app.provider.config.ApiConfig
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi
import norsavio.baedaltong.season2.network.api.mapping.BaseResult
import norsavio.baedaltong.season2.network.api.mapping.MyBdtongInfoItemResult
import norsavio.baedaltong.season2.network.api.mapping.NotificationItemResult

/**
 * 기본 구현체.
 */
class MyDataSourceImpl(private val apiConfig: ApiConfig) : MyDataSource {

    /**
     * Built lazily, on the first info request, against apiConfig.phpUrl instead of the default
     * base URL.
     */
    private val phpApi by lazy { ApiManager.createServiceForUrl(apiConfig.phpUrl, BdtApi::class.java) }
    /**
     * Serves both badge requests; also built lazily, on first use.
     */
    private val aspxApi by lazy { ApiManager.createService(BdtApi::class.java) }

    override fun getMyBdtInfo(): Observable<BaseResult<MyBdtongInfoItemResult>> {
        // Adds a format=json parameter to the common parameters; the badge calls do not add it.
        return phpApi.getMyBdtongInfo(ApiManager.commonParams().putParam("format", "json"))
    }

    override fun getCouponBadge(userCode: String, datetime: String): Observable<BaseResult<NotificationItemResult>> {
        // Passes the user code and datetime through unchanged.
        return aspxApi.getCouponBadgeNotifications(userCode, datetime,
                ApiManager.commonParams())
    }

    override fun getReviewBadge(userCode: String, datetime: String): Observable<BaseResult<NotificationItemResult>> {
        return aspxApi.getReviewBadgeNotifications(userCode, datetime,
                ApiManager.commonParams())
    }
}
