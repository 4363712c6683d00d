/*
 * Supplies the single subchoice group that one cart menu row summarizes and prices from its
 * selected items.
 */
package norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices;

public interface CartOrderMenuContract {
    interface Repo extends BaseViewModelV2.BaseRepo {
        RestaurantsMenuItemsubchoices getItemSubchoices();
    }
}
