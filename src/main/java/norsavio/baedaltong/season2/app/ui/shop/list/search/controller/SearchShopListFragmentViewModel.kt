/*
 * Drives a paged shop search for one keyword: requestStores fetches the current page from the data
 * source, and showShops appends the returned groups into two child sections of the base class's
 * section, then advances the page. Shops of type NOT_OPEN go to a section with its own header,
 * placed below the section that holds every other shop type. onReset rewinds paging to page 1 and
 * removes groups from both sections, so a fresh search starts over.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.search.controller

import com.xwray.groupie.Group
import com.xwray.groupie.Section
import io.reactivex.Observable
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.common.ShopType
import norsavio.baedaltong.season2.app.helper.addGroup
import norsavio.baedaltong.season2.app.helper.addGroups
import norsavio.baedaltong.season2.app.helper.removeGroupsTrimmed
import norsavio.baedaltong.season2.app.model.ShopConfig
import norsavio.baedaltong.season2.app.ui.shop.list.adapter.ShopListHeaderItem
import norsavio.baedaltong.season2.app.ui.shop.list.adapter.ShopListSectionDividerItem
import norsavio.baedaltong.season2.app.ui.shop.list.controller.BaseShopListViewModel
import norsavio.baedaltong.season2.app.ui.shop.list.controller.ShopListHeaderItemViewModel
import norsavio.baedaltong.season2.app.ui.shop.list.search.repo.SearchShopListDataSource
import norsavio.baedaltong.season2.network.api.mapping.BaseResult
import norsavio.baedaltong.season2.network.api.mapping.StoreResultData

class SearchShopListFragmentViewModel(private val keyWord: String, private val searchShopListDataSource: SearchShopListDataSource) : BaseShopListViewModel() {

    /**
     * Next page to request. It starts at 1, and after the first showShops call it is 2, so the
     * following requestStores asks for page 2.
     */
    private var page = 1


    private val sectionStore = lazy<Section> {
        Section().apply {
            // The section is hidden while it has no shops, so an empty result shows no stray
            // divider.
            setHideWhenEmpty(true)
            setFooter(ShopListSectionDividerItem())
        }
    }

    private val sectionNotOpen = lazy {
        Section().apply {
            setHideWhenEmpty(true)
            setHeader(ShopListHeaderItem(ShopListHeaderItemViewModel(R.string.text_store_list_category_title_waiting_open, 0)))
            setFooter(ShopListSectionDividerItem())
        }
    }

    private val sectionStore3: Section
        get() = sectionStore.value

    private val sectionNotOpen3: Section
        get() = sectionNotOpen.value


    init {
        // The order of adding fixes the display order: shops that are open appear above the
        // not-open ones.
        section.addGroup(sectionStore3)
        section.addGroup(sectionNotOpen3)
    }

    override fun onLoading() {

    }

    override fun onReset() {
        page = 1
        sectionStore3.removeGroupsTrimmed(trimStartInclusive = false, trimEndExclusive = true)
        sectionNotOpen3.removeGroupsTrimmed(trimStartInclusive = true, trimEndExclusive = true)
    }

    override fun onLoaded() {

    }

    override fun requestStores(): Observable<BaseResult<StoreResultData>> {

        return searchShopListDataSource.searchStores(placeData, keyWord, page)
    }

    override fun onShopSelected(shop: ShopConfig) {

    }

    override fun showShops(items: Map<ShopType, List<Group>>) {

        for ((key, value) in items) {
            when (key) {
                ShopType.NOT_OPEN -> sectionNotOpen3.addGroups(value)
                else -> sectionStore3.addGroups(value)
            }
        }

        // The page advances even when items is empty, so every showShops call moves paging forward
        // by exactly one.
        page += 1
    }
}
