/*
 * Declares what a child option row's view model reads from its repo: the subchoice plus enabled
 * and selected flags.
 */
package norsavio.baedaltong.season2.app.ui.menu.menuorder.contract;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoicesItem;

public interface MenuOrderChildContract
{
    interface Repo extends BaseViewModelV2.BaseRepo
    {
        RestaurantsMenuItemsubchoicesItem getSubchoice();

        boolean isEnabled();

        boolean isSelected();
    }
}
