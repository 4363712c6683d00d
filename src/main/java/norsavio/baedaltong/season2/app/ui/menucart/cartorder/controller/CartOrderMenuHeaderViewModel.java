/*
 * Backs a menu's header row. It shows the menu's name and base price and turns a delete click into
 * a confirmed removal of the menu's Section.
 */
package norsavio.baedaltong.season2.app.ui.menucart.cartorder.controller;

import com.xwray.groupie.Section;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract.CartOrderActivityContract;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract.CartOrderMenuHeaderContract;

public class CartOrderMenuHeaderViewModel
        extends BaseViewModelV2<CartOrderActivityContract.View, CartOrderMenuHeaderContract.Repo> {
    /**
     * The same Section the footer holds; removing it drops the header, the rows and the footer
     * together.
     */
    private Section section;

    CartOrderMenuHeaderViewModel(CartOrderActivityContract.View view, CartOrderMenuHeaderContract.Repo repo, Section section) {
        super(view, repo);
        this.section = section;
    }

    public String getMenuName() {
        return getRepo().getCartMenu().getRestaurantsMenu().getName();
    }

    public int getMenuPrice() {
        return getRepo().getCartMenu().getRestaurantsMenu().getPrice();
    }

    /**
     * Removal waits for the dialog's positive click, then goes through the View with the menu's
     * key.
     */
    public void onDeleteClick() {
        getView().showConfirmDialog(
                dialog -> {
                    getView().removeMenu(getRepo().getCartMenu().key(), section);
                }
        );
    }
}
