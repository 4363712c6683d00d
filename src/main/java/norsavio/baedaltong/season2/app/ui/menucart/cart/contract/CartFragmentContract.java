package norsavio.baedaltong.season2.app.ui.menucart.cart.contract;

import android.content.DialogInterface;

import io.reactivex.Observable;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog;
import norsavio.baedaltong.season2.app.model.DeliveryCheckResult;
import norsavio.baedaltong.season2.app.model.RestaurantsOrder;
import norsavio.baedaltong.season2.app.provider.cart.Cart;
import norsavio.baedaltong.season2.app.provider.place.PlaceData;
import norsavio.baedaltong.season2.network.api.mapping.BaseData;
import norsavio.baedaltong.season2.network.api.mapping.BaseResult;

/**
 * Contract of the headless cart fragment: it adds menus to the cart, places orders from it and
 * reorders past orders. ParentView is the screen or fragment hosting it.
 */
public interface CartFragmentContract {
    interface View extends BaseViewModelV2.BaseView {
        void clearOrderView();

        void showDialog(CommonDialog.OnDialogClickListener onDialogClickListener);

        void showProgress();

        void showMessage(int resId);

        void showInfoDialog(CommonDialog.OnDialogClickListener onDialogClickListener);

        void hideProgress();

        void showEmptyView();

        void moveToShop(String shopName, String shopId);

        void showCancelableDialog(DialogInterface.OnCancelListener cancelListener);

        void hideEmptyView();

        void showToastMessage(String message);

        void showOrder(RestaurantsOrder restaurantsOrder, boolean isPriceChange);

        void showPlace(String shopCode, String shopId);

        void showRemoveDialog(CommonDialog.OnDialogClickListener onDialogClickListener);

        void showConfirmDialog(CommonDialog.OnDialogClickListener onPositiveListener,
                               CommonDialog.OnDialogClickListener onNegativeListener);
    }

    /**
     * The host of the cart fragment, told when the cart changed or an order went on.
     */
    interface ParentView {
        void refreshCart2();

        void onParentStarted();

        void onParentDestroyed();

        void onParentStopped();
    }

    interface Repo extends BaseViewModelV2.BaseRepo {
        void setCart(Cart cart);

        Cart getCart();

        void setPlaceData(PlaceData placeData);

        PlaceData getPlaceData();

        /**
         * Asks the server whether the shop delivers to the place (the place item as JSON).
         */
        Observable<BaseResult<DeliveryCheckResult>> checkDelivery(String shopCode, String placeJson);

        /**
         * Tells the server about the member's order once checkout has started; the answer is
         * ignored.
         */
        Observable<BaseResult<BaseData>> requestAction(String userCode);
    }

    /**
     * Thrown when a menu from another shop is added while the cart holds a shop.
     */
    class CartException extends IllegalStateException {
        public CartException() {
            super();
        }
    }
}
