/*
 * Singleton built on a category map that setTotalCategoryMap must supply before any other member
 * is read, or the lateinit property throws. The lazy lists and the seasonal index are computed
 * once from that map on first access, so a later setTotalCategoryMap does not refresh them. The
 * isSeasonalSelected setter keeps currentCategoryList2 in step by inserting or removing the
 * seasonal entry at its original index.
 */
package norsavio.baedaltong.season2.app.manager.category

import norsavio.baedaltong.season2.app.model.FoodCategory

object CategoryManager  {
    private lateinit var totalCategoryMap: Map<String, FoodCategory>

    /**
     * Takes the first 14 values in the map's iteration order and throws IndexOutOfBoundsException
     * if there are fewer.
     */
    private val totalCategoryList: List<FoodCategory> by lazy { totalCategoryMap.values.toList().subList(0, 14) }
    val currentCategoryList2: MutableList<FoodCategory> by lazy {
        val currentCategoryList = mutableListOf<FoodCategory>()
        currentCategoryList.addAll(totalCategoryList)
        currentCategoryList
    }
    /**
     * This is -1 when no category is seasonal.
     */
    internal val seasonalItemIndex: Int by lazy {
        totalCategoryList.indexOfFirst { it.isSeasonal }
    }

    var isSeasonalSelected = false
        set(value) {
            field = value
            if (value && !hasSeasonalCategory()) {
                currentCategoryList2.add(seasonalItemIndex, totalCategoryList[seasonalItemIndex])
            } else if (!value && hasSeasonalCategory()) {
                currentCategoryList2.removeAt(seasonalItemIndex)
            }
        }

    fun setTotalCategoryMap(categoryMap: Map<String, FoodCategory>) {
        totalCategoryMap = categoryMap
    }

    /**
     * For C07 the name comes from subCode, and for any other code from categoryCode. A null or
     * unknown key gives "".
     */
    fun getCategoryName(categoryCode: String?, subCode: String?): String {
        val name = when(categoryCode) {
            CategoryFoodCode.C07.getCode() -> {
                totalCategoryMap[subCode]?.name
            }
            else -> {
                totalCategoryMap[categoryCode]?.name
            }
        }
        return name ?: ""
    }

    /**
     * Returns -1 when no entry has the code.
     */
    fun indexOfCategory(code: String?): Int = currentCategoryList2.indexOfFirst { it.code == code}

    private fun hasSeasonalCategory(): Boolean = currentCategoryList2.any { it.isSeasonal }
}
