/*
 * Exposes one shop tab's repo values for binding: its title resource, its count, and whether it is
 * the review tab; updateCount adjusts the count when a matching title changes.
 */
package norsavio.baedaltong.season2.app.ui.shop.detail.controller

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.ui.shop.detail.contract.ShopTabContract

class ShopTabViewModel(
    view: BaseViewModelV2.BaseView,
    repo: ShopTabContract.Repo
) : BaseViewModelV2<BaseViewModelV2.BaseView, ShopTabContract.Repo>(view, repo) {

    /**
     * tabIndex holds a string resource id; 0 or less falls back to the empty-space string.
     */
    val titleResId: Int
        get() = if (repo.tabIndex > 0) repo.tabIndex else R.string.txt_empty_space

    val count: Int
        get() = repo.tabCount

    val isReviewTab: Boolean
        get() = repo.tabIndex == R.string.btn_detail_section_review

    /**
     * Ignored unless the title matches; the new count is clamped at 0, so decreasing from 0 stays
     * 0.
     */
    fun updateCount(title: String?, increase: Boolean) {
        if (repo.tabTitle == title) {
            val c = if (increase) count + 1 else count - 1
            repo.selectTab(if (c < 0) 0 else c)
            notifyPropertyChanged(7)
        }
    }
}
