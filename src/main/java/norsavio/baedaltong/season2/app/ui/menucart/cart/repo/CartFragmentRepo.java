/*
 * Keeps the cart and place data the cart fragment hands in and builds two server calls, each on
 * top of the current session's parameters. The setters and getters only store and return
 * references, so getCart and getPlaceData return null until their setters run. checkDelivery adds
 * the shop code and the place JSON to the session parameters. requestAction passes the user code
 * to getOrderCounts beside those parameters.
 */
package norsavio.baedaltong.season2.app.ui.menucart.cart.repo;

import io.reactivex.Observable;

import norsavio.baedaltong.season2.app.model.DeliveryCheckResult;
import norsavio.baedaltong.season2.app.provider.cart.Cart;
import norsavio.baedaltong.season2.app.provider.place.PlaceData;
import norsavio.baedaltong.season2.app.ui.menucart.cart.contract.CartFragmentContract;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.network.api.BdtApi;
import norsavio.baedaltong.season2.network.api.mapping.BaseData;
import norsavio.baedaltong.season2.network.api.mapping.BaseResult;

/**
 * Holds the cart and place data set by the fragment, and makes the delivery check and the order
 * count calls. Nothing is sent until the caller subscribes.
 */
public class CartFragmentRepo implements CartFragmentContract.Repo {
    private Cart cart;
    private PlaceData placeData;

    @Override
    public void setCart(Cart cart) {
        this.cart = cart;
    }

    @Override
    public Cart getCart() {
        return cart;
    }

    @Override
    public void setPlaceData(PlaceData placeData) {
        this.placeData = placeData;
    }

    @Override
    public PlaceData getPlaceData() {
        return placeData;
    }

    @Override
    public Observable<BaseResult<DeliveryCheckResult>> checkDelivery(String shopCode, String placeJson) {
        // The shop code goes under the key "s_code" and the place JSON under "place", next to
        // whatever the session parameters already hold.
        ApiManager.Params params = ApiManager.currentSessionParams()
                .putParam("s_code", shopCode)
                .putParam("place", placeJson);
        return ApiManager.createService(BdtApi.class).checkDelivery(params);
    }

    @Override
    public Observable<BaseResult<BaseData>> requestAction(String userCode) {
        // The user code travels as its own argument of getOrderCounts, not inside the parameter
        // map.
        return ApiManager.createService(BdtApi.class)
                .getOrderCounts(userCode, ApiManager.currentSessionParams());
    }
}
