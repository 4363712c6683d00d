/*
 * Declares tab state: selecting a tab by position, with a read-only index, a count and an optional
 * title.
 */
package norsavio.baedaltong.season2.app.ui.shop.detail.contract

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2

interface ShopTabContract {
    interface Repo : BaseViewModelV2.BaseRepo {
        fun selectTab(position: Int)
        val tabIndex: Int
        val tabCount: Int
        val tabTitle: String?
    }
}
