/*
 * Turns the favorites contract into BdtApi calls. Each method starts from the current session
 * parameters, adds its own request fields and returns the API Observable unchanged, so threading
 * and error handling are left to whoever subscribes.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.favorite.repo

import io.reactivex.Observable
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi
import norsavio.baedaltong.season2.network.api.mapping.BaseResult
import norsavio.baedaltong.season2.network.api.mapping.FavoriteDeleteResult
import norsavio.baedaltong.season2.network.api.mapping.StoreResultData

class FavoriteShopListDataSourceImpl(private val bdtApi: BdtApi) : FavoriteShopListDataSource {

    override fun loadFavorites(placeData: PlaceData): Observable<BaseResult<StoreResultData>> {
        // The place's coordinates are sent as strings, together with its sido, sigugun and dong
        // names.
        val params = ApiManager.currentSessionParams()
            .putParam("s_latitude", placeData.getLatitude2().toString())
            .putParam("s_longitude", placeData.getLongitude2().toString())
            .putParam("pa_sido", placeData.getSido2())
            .putParam("pa_sigugun", placeData.getSigugun2())
            .putParam("pa_dong", placeData.getDongmyun2())
        return bdtApi.getFavoriteStores(params)
    }

    override fun deleteFavorite(shopCode: String, userCode: String): Observable<FavoriteDeleteResult> {
        // The user code goes in f_usrcode and the shop code in f_link_code.
        val params = ApiManager.currentSessionParams()
            .putParam("f_usrcode", userCode)
            .putParam("f_link_code", shopCode)
        return bdtApi.deleteFavorite(params)
    }
}
