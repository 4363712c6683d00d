package norsavio.baedaltong.season2.app.ui.menu.menuorder.repo;

import norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoicesItem;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.contract.MenuOrderChildContract;

/**
 * Immutable after construction. Constructor arguments map by position: multiple backs isSelected
 * (read by the view model as isMultiple), availableQuantity backs isEnabled.
 */
public class MenuOrderChildRepo implements MenuOrderChildContract.Repo {

    private boolean multiple;
    private boolean availableQuantity;
    private RestaurantsMenuItemsubchoicesItem subchoice;

    public MenuOrderChildRepo(boolean multiple, boolean availableQuantity, RestaurantsMenuItemsubchoicesItem subchoice) {
        this.multiple = multiple;
        this.availableQuantity = availableQuantity;
        this.subchoice = subchoice;
    }

    @Override
    public RestaurantsMenuItemsubchoicesItem getSubchoice() {
        return subchoice;
    }

    @Override
    public boolean isEnabled() {
        return availableQuantity;
    }

    @Override
    public boolean isSelected() {
        return multiple;
    }
}
