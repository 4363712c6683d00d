/*
 * Gives a menu header's view model the cart menu whose name and base price it shows.
 */
package norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.CartRestaurantsMenu;

public interface CartOrderMenuHeaderContract {
    interface Repo extends BaseViewModelV2.BaseRepo {
        CartRestaurantsMenu getCartMenu();
    }
}
