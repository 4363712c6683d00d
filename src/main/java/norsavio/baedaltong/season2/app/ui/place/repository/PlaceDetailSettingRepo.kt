package norsavio.baedaltong.season2.app.ui.place.repository

import io.reactivex.Observable
import org.parceler.Parcel
import norsavio.baedaltong.season2.app.model.PlaceResult
import norsavio.baedaltong.season2.app.ui.place.contract.PlaceDetailSettingContract
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi

/**
 * 주소 정련 Activity의 Repo
 */
@Parcel
class PlaceDetailSettingRepo : PlaceDetailSettingContract.Repo {

    /**
     * API KEY
     */
    lateinit var apiKey: String

    /**
     * 위치정보 등록 방법
     */
    override lateinit var method: String

    /**
     * 등록된 주소정보
     */
    override var placeItem: PlaceResult.PlaceItem? = null

    /**
     * 상세주소 (선택)
     */
    override var detail: String = ""

    /**
     * 위경도 좌표로 주소정보를 받아오는 함수
     *
     * @param latitude  위도
     * @param longitude 경도
     * @return 입력 받은 위경도에 해당하는 주소정보
     */
    override fun getPlaceFromLatLng(latitude: Double, longitude: Double): Observable<PlaceResult> {
        // apiKey is lateinit, so this call throws if apiKey was never assigned. Each call builds a
        // new service and reads the current key and coordinates.
        return ApiManager.createServiceForUrl("https://place-api.example", BdtApi::class.java)
                .reverseGeocode(apiKey, latitude, longitude);
    }

}
