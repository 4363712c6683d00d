/*
 * Plain holder for the cart order screen's state. Each field starts null until its setter runs,
 * and each getter returns the stored reference as it is. The activity sets the cart and the
 * section when it creates its view model; the shop code and name change only through their
 * setters.
 */
package norsavio.baedaltong.season2.app.ui.menucart.cartorder.repo;

import com.xwray.groupie.Section;

import norsavio.baedaltong.season2.app.provider.cart.Cart;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract.CartOrderActivityContract;

/**
 * State of the cart order screen: the injected cart, the shared list section and the shop code and
 * name copied from the cart.
 */
public class CartOrderActivityRepo implements CartOrderActivityContract.Repo {
    private Cart cart;
    /**
     * The activity adds this same Section object to its GroupAdapter, so groups added to or
     * removed from it through this repo show up in the list.
     */
    private Section section;
    private String shopCode;
    private String shopName;

    @Override
    public void setCart(Cart cart) {
        this.cart = cart;
    }

    @Override
    public Cart getCart() {
        return cart;
    }

    @Override
    public void setSection(Section section) {
        this.section = section;
    }

    @Override
    public Section getSection() {
        return section;
    }

    @Override
    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    @Override
    public String getShopCode() {
        return shopCode;
    }

    @Override
    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    @Override
    public String getShopName() {
        return shopName;
    }
}
