/*
 * Wraps one restaurant menu item for a menu list row together with two boolean flags that start
 * false and change only through their setters. isFirstItem reports the flag from setSelected, and
 * isLastItem reports the flag from setExpanded.
 */
package norsavio.baedaltong.season2.app.ui.menu.list.repository;

import norsavio.baedaltong.season2.app.model.RestaurantsMenuItem;
import norsavio.baedaltong.season2.app.ui.menu.list.contract.ShopMenuChildItemContract;

public class ShopMenuChildItemRepo implements ShopMenuChildItemContract.Repo
{
    private boolean expanded = false;
    private boolean selected = false;
    private RestaurantsMenuItem menuItem;

    public ShopMenuChildItemRepo(RestaurantsMenuItem menuItem)
    {
        this.menuItem = menuItem;
    }

    @Override
    public RestaurantsMenuItem getMenuItem()
    {
        return menuItem;
    }

    @Override
    public boolean isFirstItem()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    @Override
    public boolean isLastItem()
    {
        return expanded;
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }
}
