/*
 * Gives a menu footer's view model the cart menu whose quantity it reads and changes.
 */
package norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.CartRestaurantsMenu;

public interface CartOrderMenuFooterContract {
    interface Repo extends BaseViewModelV2.BaseRepo {
        CartRestaurantsMenu getCartMenu();
    }
}
