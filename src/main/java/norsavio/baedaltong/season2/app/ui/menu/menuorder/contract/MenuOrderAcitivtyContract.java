/*
 * Defines the calls between the menu option screen and its view model: the View side, which
 * MenuOrderActivity implements, and the Repo side that supplies the shop, the menu item and the
 * list section.
 */
package norsavio.baedaltong.season2.app.ui.menu.menuorder.contract;

import com.xwray.groupie.Section;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.CartRestaurantsMenu;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItem;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;

public interface MenuOrderAcitivtyContract
{
    interface View extends BaseViewModelV2.BaseView
    {
        void closeView();

        void updateSelection(int groupIndex, int selectedChild);

        void showOverMandatoryError(String title, int maxCount);

        void addToCart(CartRestaurantsMenu menu);

        /**
         * MenuOrderActivity passes checked on as the added flag of changeQuantity.
         */
        void updateState(boolean checked, int groupIndex, int selectedChild);

        void updateCount(int groupIndex, int selectedChild);

        void showInvalidMandatoryError(String title, int minCount);

        void placeOrder(CartRestaurantsMenu menu);
    }

    interface Repo extends BaseViewModelV2.BaseRepo
    {
        /**
         * MenuOrderActivityRepo receives this from the intent's shop extra when the activity
         * builds a new repo.
         */
        ShopDetailObject getShopDetailObject();

        /**
         * Returns the Section that MenuOrderActivity creates and passes in through setSection.
         */
        Section getSection();

        RestaurantsMenuItem getRestaurantsMenuItem();
    }
}
