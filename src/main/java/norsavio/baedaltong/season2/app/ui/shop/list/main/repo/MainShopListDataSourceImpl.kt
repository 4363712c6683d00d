/*
 * Implements the store-list source by building a request parameter set from the current session
 * params and passing it to the injected API's category-store call.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.main.repo

import io.reactivex.Observable

import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.constant.SortType
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi
import norsavio.baedaltong.season2.network.api.mapping.BaseResult
import norsavio.baedaltong.season2.network.api.mapping.StoreResultData

class MainShopListDataSourceImpl(private val bdtApi: BdtApi) : MainShopListDataSource {

    override fun fetchStoreList(
            placeData: PlaceData,
            categoryCode: String,
            pageNo: Int
    ): Observable<BaseResult<StoreResultData>> {

        // Each call sends the place's coordinates and region names, the category code, the page
        // number, a fixed paging flag of "Y" and the sort name selected in the SortType instance,
        // so the sort order is read at call time rather than when the source is created.
        return bdtApi.getCategoryStores(
                ApiManager.currentSessionParams()
                        .putParam("s_latitude", placeData.latitude2.toString())
                        .putParam("s_longitude", placeData.longitude2.toString())
                        .putParam("c_category", categoryCode)
                        .putParam("pageno", pageNo.toString())
                        .putParam("pa_sido", placeData.sido2)
                        .putParam("pa_dong", placeData.dongmyun2)
                        .putParam("pa_sigugun", placeData.sigugun2)
                        .putParam("paging_yn", "Y")
                        .putParam("orderby", SortType.getInstance().selectedName)
        )
    }
}
