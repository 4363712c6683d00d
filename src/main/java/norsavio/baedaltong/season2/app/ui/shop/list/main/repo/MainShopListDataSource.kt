/*
 * Declares how one page of stores is loaded for a place and category code, returned as an RxJava
 * Observable of the wrapped API result.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.main.repo

import io.reactivex.Observable

import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.network.api.mapping.BaseResult
import norsavio.baedaltong.season2.network.api.mapping.StoreResultData

interface MainShopListDataSource {

    fun fetchStoreList(
            placeData: PlaceData,
            categoryId: String,
            pageNo: Int
    ): Observable<BaseResult<StoreResultData>>
}
