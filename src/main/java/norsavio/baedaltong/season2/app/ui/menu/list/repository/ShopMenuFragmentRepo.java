/*
 * Keeps the state behind the shop menu list screen: the shop detail, the Groupie Section that
 * backs the list, the user session and a pending menu item. Each is set and read back through
 * paired accessors with no checks. fetchRestaurantsMenu is the only method with logic, and it
 * builds a menu request for the current shop from the fields set earlier.
 */
package norsavio.baedaltong.season2.app.ui.menu.list.repository;

import com.xwray.groupie.Section;

import io.reactivex.Observable;

import norsavio.baedaltong.season2.app.model.RestaurantsMenuItem;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.ui.menu.list.contract.ShopMenuFragmentContract;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.network.api.BdtApi;
import norsavio.baedaltong.season2.network.api.mapping.BaseResult;
import norsavio.baedaltong.season2.network.api.mapping.RestaurantsMenuResult;

public class ShopMenuFragmentRepo implements ShopMenuFragmentContract.Repo
{
    private ShopDetailObject shopDetail;
    private Section section;
    private UserSession session;
    /**
     * getSelectedItem returns whatever setPendingItem last stored, or null before the first call.
     */
    private RestaurantsMenuItem menuItem = null;

    @Override
    public ShopDetailObject getShopDetail()
    {
        return shopDetail;
    }

    @Override
    public void setShopDetail(ShopDetailObject shopDetail)
    {
        this.shopDetail = shopDetail;
    }

    @Override
    public Observable<BaseResult<RestaurantsMenuResult>> fetchRestaurantsMenu()
    {
        // Builds a BdtApi service through ApiManager and sends the current session parameters plus
        // an s_code parameter holding the shop code. setShopDetail must have run with a non-null
        // value first, otherwise getShopCode is called on null.
        return ApiManager.createService(BdtApi.class)
                .getRestaurantMenu(ApiManager.currentSessionParams()
                        .putParam("s_code", shopDetail.getShopCode()));
    }

    @Override
    public Section getAdapter()
    {
        return section;
    }

    @Override
    public void setAdapter(Section adapter)
    {
        this.section = adapter;
    }

    @Override
    public UserSession getUserSession()
    {
        return session;
    }

    @Override
    public void setUserSession(UserSession userSession)
    {
        this.session = userSession;
    }

    @Override
    public RestaurantsMenuItem getSelectedItem()
    {
        return menuItem;
    }

    @Override
    public void setPendingItem(RestaurantsMenuItem menuItem)
    {
        this.menuItem = menuItem;
    }
}
