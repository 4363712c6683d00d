/*
 * Pager view model that keeps the selected page index of the shop list in its repo, so the value
 * lives with the repo rather than the view model.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.controller

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.ui.shop.list.contract.ShopListPageFragmentContract

class ShopListPageFragmentViewModel(view: ShopListPageFragmentContract.View, repo: ShopListPageFragmentContract.Repo)
    : BaseViewModelV2<ShopListPageFragmentContract.View, ShopListPageFragmentContract.Repo>(view, repo) {

    // Read once at construction; later updates only go to the repo
    val currentPageIndex = repo.currentPageIndex

    /**
     * Writes straight to the repo.
     */
    fun setCurrentPageIndex(index: Int) {
        repo.currentPageIndex = index
    }
}
