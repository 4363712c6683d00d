/*
 * Maps each category code to a home-screen image resource, a label string resource and a seasonal
 * flag. Each constant's name is its code string, except NONE. The two color methods pick a
 * distinct pair of colors for the seasonal constant and the accent color for every other one.
 */
package norsavio.baedaltong.season2.app.manager.category

import norsavio.baedaltong.season2.R

enum class CategoryFoodCode(val homeCategoryImage : Int, val categoryText : Int, val isSeasonal: Boolean = false) {
    C00(R.drawable.category_all, R.string.category_all),
    /**
     * C30 is the only constant with isSeasonal true, and it has no image (0).
     */
    C30(0, R.string.category_seasonal, true),
    C02(R.drawable.category_chicken, R.string.category_chicken),
    C01(R.drawable.category_chinese, R.string.category_chinese),
    C03(R.drawable.category_pizza, R.string.category_pizza),
    C04(R.drawable.category_bossam, R.string.category_bossam),
    S01(R.drawable.category_night, R.string.category_night),
    S02(R.drawable.category_tang, R.string.category_tang),
    C08(R.drawable.category_korean, R.string.category_korean),
    C06(R.drawable.category_sushi, R.string.category_sushi),
    C05(R.drawable.category_fastfood, R.string.category_fastfood),
    C20(R.drawable.category_cafe_dessert, R.string.category_cafe_dessert),
    C19(R.drawable.category_delivery, R.string.category_delivery),
    G01(R.drawable.category_water, R.string.category_water),

    /**
     * C10 and C07 carry 0 for both resources; CategoryManager.getCategoryName matches C07's code
     * to look its name up by the sub code instead.
     */
    C10(0,0),
    C07(0,0),

    /**
     * These constants all reuse G01's water image and label.
     */
    C11(R.drawable.category_water, R.string.category_water),
    C12(R.drawable.category_water, R.string.category_water),
    C13(R.drawable.category_water, R.string.category_water),
    C14(R.drawable.category_water, R.string.category_water),
    C16(R.drawable.category_water, R.string.category_water),
    C17(R.drawable.category_water, R.string.category_water),
    C18(R.drawable.category_water, R.string.category_water),

    NONE(0,0);

    /**
     * For example, C02 gives "C02" and NONE gives "00".
     */
    fun getCode() : String {
        return if (this == NONE) "00" else this.name
    }

    fun getSeasonalTextColor(): Int {
        return if (isSeasonal) R.color.color_2e98df else R.color.color_accent
    }

    fun getSeasonalBadgeColor(): Int {
        return if (isSeasonal) R.color.color_38a2e9 else R.color.color_accent
    }
}
