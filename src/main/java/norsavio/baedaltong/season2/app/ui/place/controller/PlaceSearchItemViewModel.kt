/*
 * Backs one place row: it exposes the repo's place as a lot-number address and a road address
 * through PlaceDataUtils, passes row taps to itemView, and passes delete taps, together with the
 * row's Groupie item, to an optional listener.
 */
package norsavio.baedaltong.season2.app.ui.place.controller

import com.xwray.groupie.Item
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.model.PlaceResult
import norsavio.baedaltong.season2.app.provider.place.PlaceDataUtils
import norsavio.baedaltong.season2.app.ui.place.contract.PlaceSearchItemContract

/**
 * Place :
 * PlaceSearchItemViewModel
 *
 */


class PlaceSearchItemViewModel @JvmOverloads constructor(view: BaseViewModelV2.BaseView, repo: PlaceSearchItemContract.Repo, private val listener: PlaceSearchItemContract.DeleteItemClickListener? = null) : BaseViewModelV2<BaseViewModelV2.BaseView, PlaceSearchItemContract.Repo>(view, repo) {
    /**
     * Must be assigned before deleteItem runs; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: Item<*>
    var itemView: PlaceSearchItemContract.View? = null

    private val placeItem: PlaceResult.PlaceItem?
        get() = if (repo != null) repo?.let { it.placeItem } else null

    /**
     * False for rows built without a listener, such as search result rows.
     */
    fun hasDeleteListener(): Boolean {
        return listener != null
    }

    val lawfulDetail: String
        get() = PlaceDataUtils.getLawAddress(placeItem)

    val roadAddressSigugun: String
        get() = PlaceDataUtils.getRoadAddress(placeItem)

    fun showPlaceDetail() {
        itemView?.let { it.showPlaceItem(placeItem) }
    }

    fun deleteItem() {
        listener?.onDeleteClick(placeItem, item)
    }
}
