/*
 * Backs a shop list header: it holds a title resource and an index, reports whether the title is
 * other than the free and waiting-open sections, and forwards clicks with the view and index to an
 * optional listener.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.controller

import android.view.View
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.contract.BaseRecoveryRepo
import norsavio.baedaltong.season2.app.base.controller.BaseViewModel

class ShopListHeaderItemViewModel(
    val titleResId: Int,
    val index: Int,
    private val listener: ((Pair<View?, Int>) -> Unit)? = null) : BaseViewModel<BaseRecoveryRepo>() {
    val isAdInfo: Boolean by lazy {
        titleResId != R.string.text_store_list_category_title_free &&
                titleResId != R.string.text_store_list_category_title_waiting_open
    }

    fun onClick(v: View?) {
        // Clicks on index 0 or below are ignored.
        if(index > 0) {
            listener?.invoke(Pair(v, index))
        }
    }
}
