/*
 * Wraps a favorite-shop view model as a Groupie data-binding row and, each time the row is bound,
 * links the view model to its layout and to the row itself.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.favorite.adapter

import com.xwray.groupie.databinding.BindableItem
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.ui.shop.list.favorite.controller.FavoriteShopListItemViewModel
import norsavio.baedaltong.season2.databinding.ItemFavoriteShopListBinding

class FavoriteShopListItem(val viewModel: FavoriteShopListItemViewModel) :
    BindableItem<ItemFavoriteShopListBinding>() {

  override fun getLayout(): Int = R.layout.item_favorite_shop_list

  override fun bind(viewBinding: ItemFavoriteShopListBinding, position: Int) {
    viewBinding.setViewModel(viewModel)
    // Runs on every bind, so the view model is handed this row again whenever Groupie rebinds it.
    viewModel.setListItem(this)
  }
}
