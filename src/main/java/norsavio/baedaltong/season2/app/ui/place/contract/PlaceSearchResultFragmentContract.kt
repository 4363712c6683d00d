package norsavio.baedaltong.season2.app.ui.place.contract

import com.xwray.groupie.Section
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.model.PlaceResult

interface PlaceSearchResultFragmentContract {
    interface Repo : BaseViewModelV2.BaseRepo {
        /**
         * Result section and keyword are non-null, so implementations must supply values even
         * before any search. The coordinates are sent as given, empty when unknown.
         */
        var section: Section
        var keyword: String
        var latitude: String
        var longitude: String
        fun getSearchResult(): io.reactivex.Observable<PlaceResult>
    }
}
