/*
 * Fetches recent orders by adding paging and position parameters to the current session parameters
 * and passing them to BdtApi.
 */
package norsavio.baedaltong.season2.app.ui.home.repo

import io.reactivex.Observable
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi
import norsavio.baedaltong.season2.network.api.mapping.OrderedItemListResult

class RecentOrderDataSourceImpl(private val bdtApi: BdtApi) : RecentOrderDataSource {

    override fun fetchRecentOrders(latitude: Double, longitude: Double): Observable<OrderedItemListResult> {

        // Requests only the first page of at most three orders, positioned by the given
        // coordinates.
        val params = ApiManager.currentSessionParams()
                .putParam("limit", 3)
                .putParam("offset", 0)
                .putParam("s_latitude", latitude)
                .putParam("s_longitude", longitude)

        return bdtApi.getLastOrderList(params)
    }
}
