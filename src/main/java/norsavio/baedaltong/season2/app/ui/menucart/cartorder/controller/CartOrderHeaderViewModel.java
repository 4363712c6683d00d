/*
 * Backs the list's top header. It exposes the shop name and whether the cart is empty, and
 * forwards a shop info click to the View with the shop code and name from its repo.
 */
package norsavio.baedaltong.season2.app.ui.menucart.cartorder.controller;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract.CartOrderActivityContract;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract.CartOrderHeaderContract;

public class CartOrderHeaderViewModel
        extends BaseViewModelV2<CartOrderActivityContract.View, CartOrderHeaderContract.Repo> {

    CartOrderHeaderViewModel(CartOrderActivityContract.View view, CartOrderHeaderContract.Repo repo) {
        super(view, repo);
    }

    /**
     * Uses the code and name that were captured when loadCart built this item.
     */
    public void onShopInfoClick() {
        getView().showShopInfo(getRepo().getShopCode(), getRepo().getShopName());
    }

    public String getShopName() {
        return getRepo().getShopName();
    }

    public boolean isCartEmpty() {
        return getRepo().getCart().getMenus().isEmpty();
    }
}
