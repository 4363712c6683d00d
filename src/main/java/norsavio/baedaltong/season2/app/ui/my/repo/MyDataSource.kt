package norsavio.baedaltong.season2.app.ui.my.repo

import io.reactivex.Observable
import norsavio.baedaltong.season2.network.api.mapping.BaseResult
import norsavio.baedaltong.season2.network.api.mapping.MyBdtongInfoItemResult
import norsavio.baedaltong.season2.network.api.mapping.NotificationItemResult

/**
 * 내 정보 데이터 소스.
 */
interface MyDataSource {

    /**
     * 마이배달통에서  필요한 정보.
     */
    fun getMyBdtInfo(): Observable<BaseResult<MyBdtongInfoItemResult>>

    /**
     * 쿠폰확인을 알리는 뱃지 정보를 가져온다.
     */
    fun getCouponBadge(userCode: String, datetime: String): Observable<BaseResult<NotificationItemResult>>

    /**
     * 리뷰작성을 알리는 뱃지 정보를 가져온다.
     */
    fun getReviewBadge(userCode: String, datetime: String): Observable<BaseResult<NotificationItemResult>>
}
