/*
 * Backs a menu's quantity footer. Minus and plus keep the cart menu's quantity between 1 and 99,
 * then refresh the bindings and the screen total. Minus at quantity 1 instead asks for
 * confirmation before removing the menu's whole Section.
 */
package norsavio.baedaltong.season2.app.ui.menucart.cartorder.controller;

import com.xwray.groupie.Section;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract.CartOrderActivityContract;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract.CartOrderMenuFooterContract;

public class CartOrderMenuFooterViewModel
        extends BaseViewModelV2<CartOrderActivityContract.View, CartOrderMenuFooterContract.Repo> {
    /**
     * The menu's own Section, passed back to removeMenu so that the right group is dropped.
     */
    private Section section;

    CartOrderMenuFooterViewModel(CartOrderActivityContract.View view, CartOrderMenuFooterContract.Repo repo, Section section) {
        super(view, repo);
        this.section = section;
    }

    public boolean hasSubchoices() {
        return !getRepo().getCartMenu().getSubchoices().isEmpty();
    }

    /**
     * From 3, minus gives 2 and refreshes the total. At 1 or below it opens the confirm dialog
     * instead, and only the positive click removes the menu.
     */
    public void onMinusClick() {
        int quantity = getRepo().getCartMenu().getQuantity();
        if (quantity > 1) {
            quantity--;
            getRepo().getCartMenu().setQuantity(quantity);

            // data binding field ids
            notifyPropertyChanged(78);
            notifyPropertyChanged(133);

            getView().refreshTotal();
        } else {
            getView().showConfirmDialog(
                    dialog -> {
                        getView().removeMenu(getRepo().getCartMenu().key(), section);
                    });
        }
    }

    public int getQuantity() {
        return getRepo().getCartMenu().getQuantity();
    }

    /**
     * From 98, plus gives 99; at 99 the click changes nothing.
     */
    public void onPlusClick() {
        int quantity = getRepo().getCartMenu().getQuantity();
        if (quantity < 99) {
            quantity++;
            getRepo().getCartMenu().setQuantity(quantity);

            notifyPropertyChanged(78);
            notifyPropertyChanged(133);

            getView().refreshTotal();
        }
    }

    public int getTotalPrice() {
        return getRepo().getCartMenu().getTotalPrice();
    }
}
