/*
 * Defines the two sides that the cart order screen's view models talk through. View is the set of
 * screen actions they call: refresh totals, show the order or empty-cart screen, show shop info,
 * open a confirm dialog and remove a menu. Repo holds the cart, the shared list Section and the
 * shop code and name.
 */
package norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract;

import com.xwray.groupie.Section;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog;
import norsavio.baedaltong.season2.app.provider.cart.Cart;

public interface CartOrderActivityContract {
    interface View extends BaseViewModelV2.BaseView {
        void refreshTotal();
        void showOrder();
        void showEmptyCart();
        void showShopInfo(String shopCode, String shopName);
        void showConfirmDialog(CommonDialog.OnDialogClickListener onPositiveClickListener);
        void removeMenu(String menuKey, Section section);
    }

    interface Repo extends BaseViewModelV2.BaseRepo {
        void setCart(Cart cart);
        Cart getCart();
        void setSection(Section section);
        Section getSection();
        void setShopCode(String shopCode);
        String getShopCode();
        void setShopName(String shopName);
        String getShopName();
    }
}
