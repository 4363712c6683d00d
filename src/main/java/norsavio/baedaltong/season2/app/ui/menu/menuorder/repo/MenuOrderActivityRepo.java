/*
 * Holds the menu item and shop detail for the menu order screen, plus an optional groupie Section,
 * and serves them through the contract's Repo getters. Only the menu item and shop detail survive
 * parceling. The section starts null and stays null in a rebuilt repo until setSection is called.
 */
package norsavio.baedaltong.season2.app.ui.menu.menuorder.repo;

import com.xwray.groupie.Section;

import org.parceler.Parcel;

import norsavio.baedaltong.season2.app.model.RestaurantsMenuItem;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.contract.MenuOrderAcitivtyContract;

@Parcel
public class MenuOrderActivityRepo implements MenuOrderAcitivtyContract.Repo {

    private RestaurantsMenuItem restaurantsMenuItem;
    private ShopDetailObject shopDetailObject;
    private Section section = null;

    public void setRestaurantsMenuItem(RestaurantsMenuItem restaurantsMenuItem) {
        this.restaurantsMenuItem = restaurantsMenuItem;
    }

    public void setShopDetailObject(ShopDetailObject shopDetailObject) {
        this.shopDetailObject = shopDetailObject;
    }

    @Override
    public ShopDetailObject getShopDetailObject() {
        return shopDetailObject;
    }

    @Override
    public RestaurantsMenuItem getRestaurantsMenuItem() {
        return restaurantsMenuItem;
    }

    public void setSection(Section section) {
        this.section = section;
    }

    @Override
    public Section getSection() {
        return section;
    }
}
