/*
 * Declares what the search screen's view model needs: the screen shows messages, hides the
 * keyboard and swaps lists, while the repo keeps only the current keyword.
 */
package norsavio.baedaltong.season2.app.ui.search.contract

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2

interface SearchActivityContract {
    interface View : BaseViewModelV2.BaseView {
        fun showMessage(messageResId: Int)
        fun startSearch(keyword: String)
        fun isEditing(): Boolean
        fun showRecentList()
        fun hideKeyboard()
        fun removeShopList()
    }

    interface Repo : BaseViewModelV2.BaseRepo {
        var keyword: String
    }
}
