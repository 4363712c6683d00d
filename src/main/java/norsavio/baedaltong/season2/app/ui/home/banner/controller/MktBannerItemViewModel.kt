/*
 * Observable holder that gives a banner item layout its pager adapter view model.
 */
package norsavio.baedaltong.season2.app.ui.home.banner.controller

import android.databinding.BaseObservable

class MktBannerItemViewModel : BaseObservable() {

    var bannerPagerAdapterViewModel: MktRollingBannerPagerAdapterViewModel? = null
}
