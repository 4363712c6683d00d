package norsavio.baedaltong.season2.app.ui.home.banner.controller

import android.databinding.a_2

/**
 * Binding holder for the rolling banner's adapter view model.
 */
class MktBannerItemViewModel : a_2() {

    private var bannerPagerAdapterViewModel: MktRollingBannerPagerAdapterViewModel? = null

    /**
     * Null until the setter has been called.
     */
    fun getBannerPagerAdapterViewModel(): MktRollingBannerPagerAdapterViewModel? = bannerPagerAdapterViewModel

    fun setBannerPagerAdapterViewModel(bannerPagerAdapterViewModel: MktRollingBannerPagerAdapterViewModel) {
        this.bannerPagerAdapterViewModel = bannerPagerAdapterViewModel
    }
}
