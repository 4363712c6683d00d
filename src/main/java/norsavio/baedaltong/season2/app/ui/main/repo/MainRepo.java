package norsavio.baedaltong.season2.app.ui.main.repo;

import io.reactivex.Observable;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.PromotionListData;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.app.provider.place.PlaceData;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.network.api.BdtApi;
import norsavio.baedaltong.season2.network.api.mapping.BaseResult;
import norsavio.baedaltong.season2.network.api.mapping.MainInfoResult;

/**
 * Fetches what the main screen needs at start and after a place change: the main info
 * (main.aspx) and the promotions (promotion/list), both for the stored place.
 */
public class MainRepo implements BaseViewModelV2.BaseRepo {

    private App app;

    public void inject(App app) {
        this.app = app;
    }

    public Observable<MainInfoResult> fetchMainInfo(PlaceData placeData) {
        return ApiManager.createService(BdtApi.class).getMainInfo(placeParams(placeData));
    }

    public Observable<BaseResult<PromotionListData>> fetchPromotionList(PlaceData placeData) {
        return ApiManager.createService(BdtApi.class).getPromotionList(placeParams(placeData));
    }

    /**
     * The session params plus the coordinates and the administrative names of the stored place,
     * under the names the other place-bound calls use.
     */
    private ApiManager.Params placeParams(PlaceData placeData) {
        return ApiManager.currentSessionParams()
                .putParam("s_latitude", String.valueOf(placeData.getLatitude2()))
                .putParam("s_longitude", String.valueOf(placeData.getLongitude2()))
                .putParam("pa_sido", placeData.getSido2())
                .putParam("pa_sigugun", placeData.getSigugun2())
                .putParam("pa_dong", placeData.getDongmyun2());
    }
}
