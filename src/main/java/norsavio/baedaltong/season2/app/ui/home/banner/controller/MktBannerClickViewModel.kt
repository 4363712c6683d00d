/*
 * Turns a banner click into a (link, title) pair pushed to a shared processor, then sends a click
 * tracking event carrying the title.
 */
package norsavio.baedaltong.season2.app.ui.home.banner.controller

import io.reactivex.processors.PublishProcessor
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.model.PromotionListData

class MktBannerClickViewModel(
    private val bannerClickProcessor: PublishProcessor<Pair<String, String>>
) : MktBannerClickContract.View {

    override fun onBannerClick(data: PromotionListData.AdData?) {
        // A null banner is ignored: nothing is emitted and nothing is tracked.
        if (data != null) {
            val link = data.adLinkUrl
            val title = data.adSubject
            bannerClickProcessor.onNext(link to title)
            EventTrigger.BANNER_CLICKED.tracking()
                .withValues("title", title)
                .dispatch()
        }
    }
}
