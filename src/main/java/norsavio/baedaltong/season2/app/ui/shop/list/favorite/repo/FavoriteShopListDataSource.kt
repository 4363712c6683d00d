/*
 * Network contract for the favorites screen: it fetches the favorite stores near a place and
 * deletes one favorite for a user.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.favorite.repo

import io.reactivex.Observable
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.network.api.mapping.BaseResult
import norsavio.baedaltong.season2.network.api.mapping.FavoriteDeleteResult
import norsavio.baedaltong.season2.network.api.mapping.StoreResultData

interface FavoriteShopListDataSource {
    fun loadFavorites(placeData: PlaceData): Observable<BaseResult<StoreResultData>>
    fun deleteFavorite(shopCode: String, userCode: String): Observable<FavoriteDeleteResult>
}
