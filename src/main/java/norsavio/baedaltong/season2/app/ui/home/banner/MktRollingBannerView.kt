/*
 * Ties the rolling banner widget to a MktRollingBannerPagerAdapterNavigator and sends a tracking
 * event for the shown page. The base class reads the navigator through the getter, so
 * setBannerPagerAdapterViewModel must run before any read; otherwise the lateinit access throws.
 */
package norsavio.baedaltong.season2.app.ui.home.banner

import android.content.Context
import android.util.AttributeSet
import norsavio.baedaltong.season2.app.common.widget.rollingbanner.AbstractRollingBannerView
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.ui.home.banner.controller.MktRollingBannerPagerAdapterNavigator

class MktRollingBannerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : AbstractRollingBannerView<MktRollingBannerPagerAdapterNavigator>(context, attrs, defStyle) {

    /**
     * AbstractRollingBannerView E 로 넘겨 줄 뷰모델 클래스
     */
    private lateinit var bannerPagerAdapterViewModel: MktRollingBannerPagerAdapterNavigator

    override fun getBannerPagerAdapterViewModel() = bannerPagerAdapterViewModel

    override fun setBannerPagerAdapterViewModel(viewModel: MktRollingBannerPagerAdapterNavigator) {
        bannerPagerAdapterViewModel = viewModel
    }

    override fun onPageSelected(position: Int) {
        // 롤링 배너 GTM 선언 된 경우에만
        if (bannerPagerAdapterViewModel.bannerGTMStateProcessor.value == true) {
            val promotionList = bannerPagerAdapterViewModel.getItem(position)
            val bannerName = promotionList?.getAdSubject() ?: ""
            EventTrigger.BANNER_TOP_SHOWN.tracking()
                    .withValues("bannerName", bannerName, "bannerOrder", position)
                    .dispatch()
        }
    }
}
