/*
 * Groups the view and repository interfaces for the shop list page. The repository must also
 * expose a mutable current page index.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.contract

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2

class ShopListPageFragmentContract {
    interface View : BaseViewModelV2.BaseView

    interface Repo : BaseViewModelV2.BaseRepo {
        var currentPageIndex: Int
    }
}
