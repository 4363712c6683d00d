/*
 * Stores the CartRestaurantsMenu passed at construction and returns it unchanged to the header
 * contract's getCartMenu caller; the class has no setter.
 */
package norsavio.baedaltong.season2.app.ui.menucart.cartorder.repo;

import norsavio.baedaltong.season2.app.model.CartRestaurantsMenu;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract.CartOrderMenuHeaderContract;

public class CartOrderMenuHeaderRepo implements CartOrderMenuHeaderContract.Repo {

    private CartRestaurantsMenu menu;

    public CartOrderMenuHeaderRepo(CartRestaurantsMenu item) {
        this.menu = item;
    }

    @Override
    public CartRestaurantsMenu getCartMenu() {
        return menu;
    }
}
