/*
 * Holds the shop detail passed to the constructor and returns it from getShopDetail for the menu
 * list footer row; nothing else sets the field.
 */
package norsavio.baedaltong.season2.app.ui.menu.list.repository;

import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.ui.menu.list.contract.ShopMenuFooterItemContract;

public class ShopMenuFooterItemRepo implements ShopMenuFooterItemContract.Repo
{
    private ShopDetailObject shopDetail;

    public ShopMenuFooterItemRepo(ShopDetailObject shopDetail)
    {
        this.shopDetail = shopDetail;
    }

    @Override
    public ShopDetailObject getShopDetail()
    {
        return shopDetail;
    }
}
