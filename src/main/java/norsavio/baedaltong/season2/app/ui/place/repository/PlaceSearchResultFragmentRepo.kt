package norsavio.baedaltong.season2.app.ui.place.repository

import com.xwray.groupie.Section
import norsavio.baedaltong.season2.app.model.PlaceResult
import norsavio.baedaltong.season2.app.ui.place.contract.PlaceSearchResultFragmentContract
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi

/**
 * @property section 검색된 PlaceItem Section
 * @property apiKey API KEY
 * @property keyword 사용자가 검색하고자 하는 키워드
 * @property latitude 위도
 * @property longitude 경도
 */
class PlaceSearchResultFragmentRepo : PlaceSearchResultFragmentContract.Repo {

    override lateinit var section: Section

    lateinit var apiKey: String

    override var keyword = ""

    /**
     * Coordinates are kept as strings and passed to geocode unchanged. Both default to empty.
     */
    override var latitude = ""

    override var longitude = ""

    override fun getSearchResult(): io.reactivex.Observable<PlaceResult> {
        // apiKey must be assigned before this call. keyword and coordinates are read when the call
        // is made.
        return ApiManager.createServiceForUrl("https://place-api.example", BdtApi::class.java)
                .geocode(apiKey, keyword, latitude, longitude)
    }
}
