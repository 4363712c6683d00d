/*
 * Declares the view-side callback that receives a clicked banner's ad data, which may be null.
 */
package norsavio.baedaltong.season2.app.ui.home.banner.controller

import norsavio.baedaltong.season2.app.model.PromotionListData

interface MktBannerClickContract {

    interface View {

        fun onBannerClick(data: PromotionListData.AdData?)
    }
}
