/*
 * Implements the cart on one ConcurrentHashMap of menu entries, which getMenus hands out directly,
 * so callers add and remove entries on the live map. Price and quantity totals are recomputed on
 * every call by walking all entries. Shop code, shop name and delivery fee are read from the one
 * entry that ArrayUtils.firstValue selects. Setting the delivery fee writes it into every entry
 * present at that moment.
 */
package norsavio.baedaltong.season2.app.provider.cart;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import norsavio.baedaltong.season2.app.model.CartRestaurantsMenu;
import norsavio.baedaltong.season2.app.provider.Injectable;
import norsavio.baedaltong.season2.util.ArrayUtils;

@Injectable(shared = true)
public class CartModule implements Cart {

    private ConcurrentHashMap<String, CartRestaurantsMenu> menus;

    public CartModule() {
        menus = new ConcurrentHashMap<String, CartRestaurantsMenu>();
    }

    @Override
    public ConcurrentMap<String, CartRestaurantsMenu> getMenus() {
        return menus;
    }

    /**
     * Sums each entry's own total price; for example, entries totalling 3000 and 5000 give 8000,
     * and an empty cart gives 0. The enumeration is weakly consistent, so entries changed during
     * the walk may or may not be counted.
     */
    @Override
    public int getTotalPrice() {
        int totalPrice = 0;

        Enumeration<CartRestaurantsMenu> enumeration = menus.elements();
        CartRestaurantsMenu menu;
        while (enumeration.hasMoreElements()) {
            menu = enumeration.nextElement();
            if (menu != null) {
                totalPrice += menu.getTotalPrice();
            }
        }

        return totalPrice;
    }

    @Override
    public int getTotalQuantity() {
        int totalQuantity = 0;

        Enumeration<CartRestaurantsMenu> enumeration = menus.elements();
        CartRestaurantsMenu menu;
        while (enumeration.hasMoreElements()) {
            menu = enumeration.nextElement();
            if (menu != null) {
                totalQuantity += menu.getQuantity();
            }
        }

        return totalQuantity;
    }

    private CartRestaurantsMenu getSelectedMenu() {
        return ArrayUtils.firstValue(menus);
    }

    @Override
    public String getShopCode() {
        CartRestaurantsMenu selectedMenu = getSelectedMenu();
        return selectedMenu != null ? selectedMenu.getShopCode() : null;
    }

    @Override
    public String getShopName() {
        CartRestaurantsMenu selectedMenu = getSelectedMenu();
        return selectedMenu != null ? selectedMenu.getShopName() : null;
    }

    @Override
    public int getDeliveryFee() {
        CartRestaurantsMenu selectedMenu = getSelectedMenu();
        return selectedMenu != null ? selectedMenu.getDeliveryFee() : 0;
    }

    /**
     * With no entries nothing is stored, so a fee set on an empty cart is lost and getDeliveryFee
     * keeps returning 0.
     */
    @Override
    public void setDeliveryFee(int fee) {
        Enumeration<CartRestaurantsMenu> enumeration = menus.elements();
        CartRestaurantsMenu menu;
        while (enumeration.hasMoreElements()) {
            menu = enumeration.nextElement();
            if (menu != null) {
                menu.setDeliveryFee(fee);
            }
        }
    }
}
