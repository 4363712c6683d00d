/*
 * Feeds a rolling banner pager from a fixed list of promotion ads. It serves items by position,
 * records the selected page, and computes one aspect ratio for every page. A page click goes to
 * the click view model, which emits to the shared click processor and tracks. A second, top-banner
 * tracking event follows.
 */
package norsavio.baedaltong.season2.app.ui.home.banner.controller

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.model.PromotionListData

class MktRollingBannerPagerAdapterViewModel @JvmOverloads constructor(
    private val bannerList: List<PromotionListData.AdData>,
    private val bannerClickProcessor: PublishProcessor<Pair<String, String>>,
    override val bannerGTMStateProcessor: BehaviorProcessor<Boolean>,
    val mktBannerClickViewModel: MktBannerClickContract.View = MktBannerClickViewModel(bannerClickProcessor)
) : MktRollingBannerPagerAdapterNavigator {

    private var currentPosition = 0
    private var imageAspectRatio = 1f / 4f

    /**
     * The ratio is taken from the tallest image, and only a strictly taller one replaces it, so
     * the first of equally tall images wins. An empty list, or all heights at zero, keeps the 1:4
     * default. Example: an 800-wide, 200-high image followed by a 600-wide, 300-high image gives
     * 300 / 600 = 0.5.
     */
    init {
        // 가장 높은 배너 이미지의 세로/가로 비율을 사용
        var height = 0
        bannerList.forEach { adItem ->
            if (height < adItem.adImageHeight) {
                height = adItem.adImageHeight
                imageAspectRatio = height.toFloat() / adItem.adImageWidth
            }
        }
    }

    override fun selectPage(position: Int) {
        currentPosition = position
    }

    override fun getItem(position: Int): PromotionListData.AdData = getBanner(position)

    fun getBanner(position: Int): PromotionListData.AdData = bannerList[position]

    override fun getPageTitle(position: Int): String = getBanner(position).adSmallImage

    override fun getItemCount(): Int = currentPosition

    override fun getPageCount(): Int = bannerList.size

    override fun getAspectRatio(): Float = imageAspectRatio

    /**
     * The click view model runs before this tracking, so processor subscribers see the click
     * first.
     */
    private val onBannerClickAction: (position: Int) -> Unit = { position ->
        val banner = getBanner(position)
        mktBannerClickViewModel.onBannerClick(banner)
        EventTrigger.BANNER_TOP_CLICK.tracking()
            .withValues("bannerName", banner?.adSubject.orEmpty(), "bannerOrder", banner?.let(bannerList::indexOf) ?: -1)
            .dispatch()
    }

    override fun getPageSelectedAction(): (position: Int) -> Unit = onBannerClickAction
}
