package norsavio.baedaltong.season2.app.ui.place.contract

import com.xwray.groupie.Section
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.model.PlaceResult

interface PlaceSearchResultFragmentContract {
    interface Repo : BaseViewModelV2.BaseRepo {
        /**
         * Result list and keyword are non-null, so implementations must supply values even before
         * any search.
         */
        fun getResultList(): Section
        fun getKeyWord(): String
        fun setKeyWord(keyWord: String)
        fun getSearchResult(): io.reactivex.Observable<PlaceResult>
        fun search(keyWord: String)
    }
}
