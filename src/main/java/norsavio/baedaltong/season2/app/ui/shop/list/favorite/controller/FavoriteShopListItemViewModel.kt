/*
 * A favorites-list row model built on the shop-list row model: it passes CategoryFoodCode.NONE as
 * the category code, adds an isSelected flag that the binding watches, and routes delete taps to
 * onClickDeleteItem. The adapter row must be attached with setListItem first, because deleteItem
 * sends the shop paired with that row and does nothing while no row is attached.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.favorite.controller

import norsavio.baedaltong.season2.app.manager.category.CategoryFoodCode
import norsavio.baedaltong.season2.app.model.Shop
import norsavio.baedaltong.season2.app.model.ShopConfig
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.app.ui.shop.list.controller.ShopListItemViewModel
import norsavio.baedaltong.season2.app.ui.shop.list.favorite.adapter.FavoriteShopListItem
import norsavio.baedaltong.season2.vendor.glide.RoundedCornerTransformation

class FavoriteShopListItemViewModel(shop: Shop,
                                    transformation: RoundedCornerTransformation,
                                    onClickItem: (ShopConfig) -> Unit,
                                    placeData: PlaceData,
                                    commonConfig: CommonConfig,
                                    onClickDeleteItem: (Pair<Shop, FavoriteShopListItem>) -> Unit
) : ShopListItemViewModel(shop,
        transformation,
        CategoryFoodCode.NONE.getCode(),
        placeData,
        commonConfig,
        onClickItem) {

    /**
     * Setting the flag updates the backing field and then notifies the binding, so a bound view
     * redraws its selected state.
     */
    var isSelected = false
        set(selected) {
            field = selected
            // data binding field id of this property
            notifyPropertyChanged(36)
        }

    /**
     * Favorites rows always ask the base model for the default thumbnail.
     */
    override fun needsDefaultThumbnail(): Boolean = true

    private var listItem: FavoriteShopListItem? = null
    private val onDeleteItem: (Pair<Shop, FavoriteShopListItem>) -> Unit = onClickDeleteItem

    fun setListItem(listItem: FavoriteShopListItem?) {
        this.listItem = listItem
    }

    fun deleteItem() {
        // If no row is attached, or it was cleared with null, the delete callback is not called.
        val listItem = listItem ?: return
        onDeleteItem(Pair(shop, listItem))
    }
}
