/*
 * Read-only view of the cart and of the shop code and name that the list's top header view model
 * needs.
 */
package norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.provider.cart.Cart;

public interface CartOrderHeaderContract {
    interface Repo extends BaseViewModelV2.BaseRepo {
        Cart getCart();
        String getShopCode();
        String getShopName();
    }
}
