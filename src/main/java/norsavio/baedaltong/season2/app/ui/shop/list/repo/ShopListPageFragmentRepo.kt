/*
 * Keeps the shop list screen's current page index, starting at 0, in a class that Parceler can
 * serialize.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.repo

import org.parceler.Parcel

import norsavio.baedaltong.season2.app.ui.shop.list.contract.ShopListPageFragmentContract

/**
 * 음식점 리스트 화면 Repo
 *
 */
@Parcel
class ShopListPageFragmentRepo : ShopListPageFragmentContract.Repo  {

    override var currentPageIndex: Int = 0
}
