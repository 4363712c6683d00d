/*
 * Implements the search contract by building a request parameter set from the current session
 * parameters and sending it through BdtApi.searchStores.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.search.repo

import io.reactivex.Observable
import norsavio.baedaltong.season2.app.manager.category.CategoryFoodCode
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi
import norsavio.baedaltong.season2.network.api.mapping.BaseResult
import norsavio.baedaltong.season2.network.api.mapping.StoreResultData

class SearchShopListDataSourceImpl(private val bdtApi: BdtApi) : SearchShopListDataSource {

    override fun searchStores(placeData: PlaceData, keyword: String, page: Int): Observable<BaseResult<StoreResultData>> {
        // Starts from the session parameters, then adds the keyword, the place's coordinates as
        // strings, a fixed sort value, the requested page with a fixed page size of 20, the
        // place's address parts and a fixed category code.
        val param = ApiManager.currentSessionParams()
                .putParam("msg", keyword)
                .putParam("s_latitude", placeData.latitude2.toString())
                .putParam("s_longitude", placeData.longitude2.toString())
                .putParam("s_orderby", "1")
                .putParam("pageno", page)
                .putParam("pagesize", 20)

                .putParam("pa_sido", placeData.sido2)
                .putParam("pa_dong", placeData.dongmyun2)
                .putParam("pa_sigugun", placeData.sigugun2)

                .putParam("c_category", CategoryFoodCode.C00.getCode())

        return bdtApi.searchStores(param)
    }
}
