/*
 * Holds one CartRestaurantsMenu given to the constructor and returns that same reference whenever
 * the footer contract asks for the cart menu.
 */
package norsavio.baedaltong.season2.app.ui.menucart.cartorder.repo;

import norsavio.baedaltong.season2.app.model.CartRestaurantsMenu;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract.CartOrderMenuFooterContract;

public class CartOrderMenuFooterRepo implements CartOrderMenuFooterContract.Repo {

    private CartRestaurantsMenu menu;

    public CartOrderMenuFooterRepo(CartRestaurantsMenu item) {
        this.menu = item;
    }

    @Override
    public CartRestaurantsMenu getCartMenu() {
        return menu;
    }
}
