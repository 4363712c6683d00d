/*
 * Contract for a cart that keeps its items as a concurrent map of keyed restaurant menu entries
 * and exposes shop details, totals and a delivery fee.
 */
package norsavio.baedaltong.season2.app.provider.cart;

import java.util.concurrent.ConcurrentMap;

import norsavio.baedaltong.season2.app.model.CartRestaurantsMenu;

public interface Cart {
    public ConcurrentMap<String, CartRestaurantsMenu> getMenus();

    public String getShopCode();

    public String getShopName();

    public int getTotalPrice();

    public int getTotalQuantity();

    public int getDeliveryFee();

    public void setDeliveryFee(int fee);

}
