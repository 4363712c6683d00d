/*
 * Describes what a rolling banner view model provides: items of type T, page count and titles,
 * aspect ratio and page selection.
 */
package norsavio.baedaltong.season2.app.common.widget.rollingbanner

interface BannerPagerAdapterNavigator<T> {
    fun getItemCount(): Int
    fun getItem(position: Int): T
    fun getPageCount(): Int
    fun getPageTitle(position: Int): String
    fun getAspectRatio(): Float
    fun getPageSelectedAction(): (position: Int) -> Unit
    fun selectPage(position: Int)
}
