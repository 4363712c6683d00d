/*
 * Builds the main shop list as seven tier sections (premium plus through not-open) nested, in a
 * fixed order, inside the inherited section. requestStores fetches one page of stores for the
 * current place, category and page index. getItemsFromResult maps the result using the currently
 * selected sort name, and showShops appends each ShopType's groups to its tier section and
 * advances the page. onReset empties the tier sections and rewinds to page 1, so paging runs as a
 * reset followed by repeated fetch and show steps. Each shown batch dispatches a tracking event
 * with sort, counts and location, and selecting a shop or starting a load dispatches its own
 * event.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.main.controller

import android.view.View
import com.xwray.groupie.Group
import com.xwray.groupie.Section
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.common.ShopType
import norsavio.baedaltong.season2.app.helper.addGroup
import norsavio.baedaltong.season2.app.helper.addGroups
import norsavio.baedaltong.season2.app.helper.getAdjustedItemCount
import norsavio.baedaltong.season2.app.helper.removeGroupsTrimmed
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.model.ShopConfig
import norsavio.baedaltong.season2.app.ui.shop.list.adapter.ShopListHeaderItem
import norsavio.baedaltong.season2.app.ui.shop.list.adapter.ShopListSectionDividerItem
import norsavio.baedaltong.season2.app.ui.shop.list.controller.BaseShopListViewModel
import norsavio.baedaltong.season2.app.ui.shop.list.controller.ShopListHeaderItemViewModel
import norsavio.baedaltong.season2.app.ui.shop.list.main.repo.MainShopListDataSource
import norsavio.baedaltong.season2.constant.SortType
import norsavio.baedaltong.season2.network.api.mapping.BaseResult
import norsavio.baedaltong.season2.network.api.mapping.StoreResultData

/**
 * onClickHeader is handed to every tier header, so a tap on any tier's header reaches this one
 * callback with its view and int pair.
 */
class MainShopListFragmentViewModel(
        categoryCode: String,
        private val dataSource: MainShopListDataSource,
        private val onClickHeader: (Pair<View?, Int>) -> Unit
) : BaseShopListViewModel(categoryCode) {

    /**
     * The same value goes to the base constructor, and this copy is kept for each fetch and for
     * the load event.
     */
    private val categoryCode: String = categoryCode

    /**
     * Starts false, so a load that happens before any reset reports no sort change.
     */
    private var sortingChanged = false
    /**
     * Page numbers are 1-based, so the first fetch asks for page 1.
     */
    private var pageIndex = 1


    /**
     * Hiding when empty means a tier with no shops shows neither its header nor its divider
     * footer.
     */
    private fun createSection(titleResId: Int, descriptionResId: Int): Section {
        return Section().apply {
            setHideWhenEmpty(true)
            setHeader(ShopListHeaderItem(ShopListHeaderItemViewModel(titleResId, descriptionResId, onClickHeader)))
            setFooter(ShopListSectionDividerItem())
        }
    }

    private val sectionPremiumPlus: Section by lazy {
        createSection(
                R.string.text_store_list_category_title_premium_plus,
                R.string.msg_shop_list_tooltip_premium_plus
        )
    }

    private val sectionPremiumPOCB: Section by lazy {
        createSection(
                R.string.text_store_list_category_title_premium_cashbag,
                R.string.msg_shop_list_tooltip_premium_cash_back
        )
    }

    private val sectionPremium: Section by lazy {
        createSection(
                R.string.text_store_list_category_title_premium,
                R.string.msg_shop_list_tooltip_premium
        )
    }

    private val sectionListing: Section by lazy {
        createSection(
                R.string.text_store_list_category_title_listing,
                R.string.msg_shop_list_tooltip_listing
        )
    }

    private val sectionYgy: Section by lazy {
        createSection(
                R.string.text_store_list_category_title_ygy,
                R.string.msg_shop_list_tooltip_ygy
        )
    }

    private val sectionStore: Section by lazy {
        createSection(
                R.string.text_store_list_category_title_free,
                R.string.msg_shop_list_tooltip_free
        )
    }
    private val sectionNotOpen: Section by lazy {
        createSection(
                R.string.text_store_list_category_title_waiting_open,
                R.string.msg_shop_list_tooltip_free
        )
    }

    /**
     * The order of these calls sets the on-screen order of the tiers. Adding the sections also
     * forces each lazy section to be created here.
     */
    init {
        section.apply {
            addGroup(sectionPremiumPlus)
            addGroup(sectionPremiumPOCB)
            addGroup(sectionPremium)
            addGroup(sectionListing)
            addGroup(sectionYgy)
            addGroup(sectionStore)
            addGroup(sectionNotOpen)
        }
    }

    override fun onReset() {
        // Restarting at page 1 makes the next requestStores request the first page again after the
        // sections are emptied below.
        pageIndex = 1
        // Marks the next load event as caused by a sort change; showShops clears it after
        // dispatch, so only the first page after a reset reports true.
        sortingChanged = true

        /* 마지막 그룹(foot)을 제외한 섹션에 적용 */
        section.groupCount.minus(2).takeIf { it >= 0 }?.let { last ->
            (0..last).forEach { index ->
                section.getGroup(index).let { group ->
                    if (group is Section) {
                        // Only groups that are Sections are trimmed, and any other group in the
                        // range is left untouched.
                        group.removeGroupsTrimmed(true, true)
                    }
                }
            }
        }
    }

    /**
     * Nothing extra is needed after a load, because showShops already advances the page and
     * dispatches tracking.
     */
    override fun onLoaded() {
    }

    /**
     * pageIndex only moves in showShops, so a fetch whose result never reaches showShops leaves it
     * unchanged and the next call asks for the same page again.
     */
    override fun requestStores(): io.reactivex.Observable<BaseResult<StoreResultData>> {
        return dataSource.fetchStoreList(placeData, categoryCode, pageIndex)
    }

    /**
     * Each ShopType maps to one fixed section, so map order does not affect placement. FREE and
     * any type without its own tier both land in sectionStore.
     */
    override fun showShops(items: Map<ShopType, List<Group>>) {
        items.forEach { (category, list) ->
            when (category) {
                ShopType.PREMIUM_PLUS -> sectionPremiumPlus.addGroups(list)
                ShopType.PREMIUM_CASHBAG -> sectionPremiumPOCB.addGroups(list)
                ShopType.PREMIUM -> sectionPremium.addGroups(list)
                ShopType.LISTING -> sectionListing.addGroups(list)
                ShopType.YGY -> sectionYgy.addGroups(list)
                ShopType.FREE -> sectionStore.addGroups(list)
                ShopType.NOT_OPEN -> sectionNotOpen.addGroups(list)
                else -> sectionStore.addGroups(list)
            }
        }
        // Advances after each batch so the next requestStores asks for the following page.
        pageIndex += 1

        // shopListListCount is counted after this batch has been appended, so it is the running
        // total across all pages loaded since the last reset.
        EventTrigger.SHOP_LIST_LOADED.tracking()
                .withPairs(
                        "shopListSortingChanged" to sortingChanged,
                        "shopListSortingSelected" to SortType.getInstance().selectedValue,
                        "shopListTotalCount" to totalCount,
                        "shopListListCount" to countItems(),
                        "categoryCode" to categoryCode,
                        "locationAddress" to placeData.addressText,
                        "locationCity" to placeData.sigugun2,
                        "locationDong" to placeData.dongmyun2,
                        "latitude" to placeData.latitude2,
                        "longitude" to placeData.longitude2,
                        )
                .dispatch()

        // Cleared only after dispatch, so later pages report false until the next onReset.
        sortingChanged = false
    }

    /**
     * Sums item counts over every group except the last. For example, with groupCount 8, last is 6
     * and indices 0 to 6 are summed. With fewer than two groups, takeIf gives null and the result
     * is 0.
     */
    private fun countItems() = section.groupCount
            .minus(2)
            .takeIf { it >= 0 }?.let { last ->
                (0..last).sumOf { index ->
                    section.getGroup(index).getAdjustedItemCount(true, true)
                }
            } ?: 0

    /**
     * Only the shop code is sent with the click event.
     */
    override fun onShopSelected(shopConfig: ShopConfig) {
        EventTrigger.MAIN_SHOP_LIST_ITEM_CLICKED.tracking()
                .withPairs(
                        "s_code" to shopConfig.shopCode,
                )
                .dispatch()
    }

    /**
     * The shown event is dispatched each time loading starts, including for later pages.
     */
    override fun onLoading() {
        EventTrigger.SHOP_LIST_SHOWN.tracking().dispatch()
    }

    /**
     * The orderBy argument is ignored, and the base mapping always receives the selected name from
     * the SortType singleton instead.
     */
    override fun getItemsFromResult(result: StoreResultData, orderBy: String): io.reactivex.Observable<Map<ShopType, List<Group>>> {
        return super.getItemsFromResult(result, SortType.getInstance().selectedName)
    }
}
