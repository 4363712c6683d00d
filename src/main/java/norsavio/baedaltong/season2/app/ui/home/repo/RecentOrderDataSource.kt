/*
 * Declares a source that emits recent order lists for a latitude and longitude.
 */
package norsavio.baedaltong.season2.app.ui.home.repo

import io.reactivex.Observable
import norsavio.baedaltong.season2.network.api.mapping.OrderedItemListResult

interface RecentOrderDataSource {

    fun fetchRecentOrders(latitude: Double, longitude: Double): Observable<OrderedItemListResult>
}
