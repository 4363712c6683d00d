package norsavio.baedaltong.season2.app.ui.menucart.cartorder.repo;

import norsavio.baedaltong.season2.app.provider.cart.Cart;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract.CartOrderHeaderContract;

/**
 * Holds the cart and the shop code and name passed at construction; the cart is the live one, so
 * later removals show through it.
 */
public class CartOrderHeaderRepo implements CartOrderHeaderContract.Repo {
    private Cart cart;
    private String shopCode;
    private String shopName;

    public CartOrderHeaderRepo(Cart cart, String shopCode, String shopName) {
        this.cart = cart;
        this.shopCode = shopCode;
        this.shopName = shopName;
    }

    @Override
    public Cart getCart() {
        return cart;
    }

    @Override
    public String getShopCode() {
        return shopCode;
    }

    @Override
    public String getShopName() {
        return shopName;
    }
}
