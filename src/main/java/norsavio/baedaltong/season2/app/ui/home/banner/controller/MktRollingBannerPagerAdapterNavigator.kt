/*
 * Narrows the rolling-banner pager navigator to promotion ad data and adds a Boolean processor
 * that replays its latest value to new subscribers.
 */
package norsavio.baedaltong.season2.app.ui.home.banner.controller

import io.reactivex.processors.BehaviorProcessor
import norsavio.baedaltong.season2.app.common.widget.rollingbanner.BannerPagerAdapterNavigator
import norsavio.baedaltong.season2.app.model.PromotionListData

interface MktRollingBannerPagerAdapterNavigator : BannerPagerAdapterNavigator<PromotionListData.AdData> {

    val bannerGTMStateProcessor: BehaviorProcessor<Boolean>
}
