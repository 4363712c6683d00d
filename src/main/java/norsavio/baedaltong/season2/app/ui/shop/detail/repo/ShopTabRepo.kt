/*
 * Holds one tab's state: its title is taken from the shop code, its index is fixed, and only
 * selectTab can change its count.
 */
package norsavio.baedaltong.season2.app.ui.shop.detail.repo

import norsavio.baedaltong.season2.app.ui.shop.detail.contract.ShopTabContract

class ShopTabRepo(
        shopCode: String,
        override val tabIndex: Int,
        tabCount: Int
)
: ShopTabContract.Repo {

    override val tabTitle: String = shopCode

    override var tabCount: Int = tabCount
        private set

    override fun selectTab(newCount: Int) {
        tabCount = newCount
    }
}
