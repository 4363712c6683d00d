/*
 * Keeps the RestaurantsMenuItemsubchoices supplied at construction and returns that same instance
 * to the menu contract through getItemSubchoices, with no loading or changes of its own.
 */
package norsavio.baedaltong.season2.app.ui.menucart.cartorder.repo;

import norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract.CartOrderMenuContract;

public class CartOrderMenuRepo implements CartOrderMenuContract.Repo {

    private RestaurantsMenuItemsubchoices subchoices;

    public CartOrderMenuRepo(RestaurantsMenuItemsubchoices subchoices) {
        this.subchoices = subchoices;
    }

    @Override
    public RestaurantsMenuItemsubchoices getItemSubchoices() {
        return subchoices;
    }
}
