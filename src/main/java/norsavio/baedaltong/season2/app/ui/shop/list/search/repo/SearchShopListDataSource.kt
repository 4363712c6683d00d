/*
 * Contract for fetching one page of shop search results for a keyword near a place, returned as an
 * RxJava Observable of the API result.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.search.repo

import io.reactivex.Observable
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.network.api.mapping.BaseResult
import norsavio.baedaltong.season2.network.api.mapping.StoreResultData

interface SearchShopListDataSource {

    fun searchStores(placeData: PlaceData,
                     keyword: String,
                     page: Int): Observable<BaseResult<StoreResultData>>
}
