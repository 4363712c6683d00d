/*
 * Cart screen fragment that forwards cart actions to a CartFragmentViewModel and carries out that
 * view model's UI requests: dialogs, toasts, a loading dialog, and navigation to the checkout,
 * shop and place screens. In onAttach it finds a parent view, which it later tells to refresh,
 * start, stop or tear down. The injected cart and place data are handed to the repo when the view
 * model is created. Most UI calls return silently if the hosting activity is not valid, and
 * dialogs are bound to the view or fragment lifecycle so they close with it.
 */
package norsavio.baedaltong.season2.app.ui.menucart.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.BaseFragmentV2;
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog;
import norsavio.baedaltong.season2.app.common.dialog.CustomDialog;
import norsavio.baedaltong.season2.app.common.dialog.LoadingDialog;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter;
import norsavio.baedaltong.season2.app.manager.toast.ToastManager;
import norsavio.baedaltong.season2.app.model.CartRestaurantsMenu;
import norsavio.baedaltong.season2.app.model.OrderedItem;
import norsavio.baedaltong.season2.app.model.RestaurantsOrder;
import norsavio.baedaltong.season2.app.provider.Inject;
import norsavio.baedaltong.season2.app.provider.cart.Cart;
import norsavio.baedaltong.season2.app.provider.place.PlaceData;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.ui.menucart.cart.contract.CartFragmentContract;
import norsavio.baedaltong.season2.app.ui.menucart.cart.controller.CartFragmentViewModel;
import norsavio.baedaltong.season2.app.ui.menucart.cart.repo.CartFragmentRepo;
import norsavio.baedaltong.season2.app.ui.payment.CheckoutActivity;
import norsavio.baedaltong.season2.app.ui.place.PlaceSettingActivity;
import norsavio.baedaltong.season2.app.ui.shop.detail.ShopActivity;

public class CartFragment extends BaseFragmentV2<CartFragmentViewModel, CartFragmentContract.Repo>
    implements CartFragmentContract.View {

    /**
     * Stays null when neither the parent fragment nor the activity implements ParentView; every
     * use below is null-guarded.
     */
    private CartFragmentContract.ParentView parentView = null;
    @Inject
    PlaceData placeData ;
    @Inject
    UserSession userSession ;
    @Inject
    Cart cart ;
    /**
     * Created lazily by showCancelableDialog and reused, dismissed by hideEmptyView, and dropped
     * in onDestroy.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (CartFragmentContract.ParentView.class.isInstance(getParentFragment())) {
            this.parentView = (CartFragmentContract.ParentView) getParentFragment();
        }
        // 상위 프래그먼트를 먼저 찾고 없다면 액티비티를 찾는다
        if (parentView == null) {
            if (CartFragmentContract.ParentView.class.isInstance(getActivity())) {
                this.parentView = (CartFragmentContract.ParentView) getActivity();
            }
        }
    }

    @Override
    protected CartFragmentViewModel createViewModel(CartFragmentContract.Repo initialRepo) {
        // A null repo is replaced with a fresh CartFragmentRepo. Cart and place data are set on
        // every call, so a repo passed in also gets this fragment's injected instances.
        if (initialRepo == null ) initialRepo = new CartFragmentRepo();
        initialRepo.setCart(cart);
        initialRepo.setPlaceData(placeData);
        return new CartFragmentViewModel(this, initialRepo);
    }

    @Override
    public void onDestroy() {
        // Dismisses the loading dialog, if any, before the reference is cleared, so it is not left
        // showing.
        hideEmptyView();
        loadingDialog = null;

        super.onDestroy();
    }

    public static void show(FragmentManager fm, int useAnimation) {
        // The class name serves as the tag, which is exactly what find looks up.
        ActivityUtils.addFragment(fm, new CartFragment(), useAnimation, CartFragment.class.getName());
    }

    public static CartFragment find(FragmentManager fm) {
        // Returns null when no fragment has that tag or the tagged one is not a CartFragment.
        Fragment fragment = fm.findFragmentByTag(CartFragment.class.getName());
        if (CartFragment.class.isInstance(fragment)) {
            return (CartFragment) fragment;
        }
        return null;
    }

    public void addMenuToCart(CartRestaurantsMenu cartRestaurantsMenu) {
        getViewModel().addMenuToCart(cartRestaurantsMenu);
    }

    public void placeOrder(CartRestaurantsMenu cartRestaurantsMenu) {
        getViewModel().placeOrder(cartRestaurantsMenu);
    }

    @Override
    public void clearOrderView() {
        // Tells event bus listeners the cart list changed, then notifies the parent through
        // onParentStopped.
        BdtEventCenter.getEventBus().post(new BdtEventCenter.CartListChanged() {
        });
        if (parentView != null) parentView.onParentStopped();
    }

    @Override
    public void showDialog(CommonDialog.OnDialogClickListener onDialogClickListener) {
        FragmentActivity activity = getActivity();
        if (!ActivityChecker.isValid(activity)) return;

        CommonDialog.createWithNegative(activity)
                .setMessageRes(R.string.dialog_text_different_store_info)
                .setPositiveButtonRes(R.string.btn_add)
                .setPositiveListener(onDialogClickListener)
                .setNegativeListener(dialogInterface -> {
                })
                .setCancelable(true)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .show();
    }

    public void clearCartMenu() {
        // Hands a null menu to the view model's placeOrder; what null means is decided there.
        getViewModel().placeOrder((CartRestaurantsMenu) null);
    }

    @Override
    public void showProgress() {
        FragmentActivity activity = getActivity();
        if (!ActivityChecker.isValid(activity)) return;

        // Shows a dialog with the empty-order message; no progress indicator is involved.
        CommonDialog.create(activity) //
                .setMessageRes(R.string.msg_empty_my_order_list) //
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY) //
                .show();
    }

    @Override
    public void showMessage(int resId) {
        if (!ActivityChecker.isValid(getActivity())) return;

        // resId goes in as a format argument of the insufficient-price message, so its int value
        // appears in the text instead of being looked up as a resource.
        CommonDialog.create(getActivity()) //
                .setMessage(getString(R.string.msg_insufficient_order_price, resId)) //
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY) //
                .show();
    }

    @Override
    public void showInfoDialog(CommonDialog.OnDialogClickListener onDialogClickListener) {
        FragmentActivity activity = getActivity();
        if (!ActivityChecker.isValid(activity)) return;

        CommonDialog.createWithNegative(activity)
                .setMessageRes(R.string.msg_cannot_order_only_liquor)
                .setPositiveButtonRes(R.string.btn_add_order)
                .setPositiveListener(onDialogClickListener)
                .setNegativeListener(dialogInterface -> {
                })
                .setCancelable(true)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .show();
    }

    @Override
    public void hideProgress() {
        // Only notifies the parent through onParentStarted; nothing is dismissed here.
        if (parentView != null) parentView.onParentStarted();
    }

    @Override
    public void showEmptyView() {
        FragmentActivity activity = getActivity();
        if (!ActivityChecker.isValid(activity)) return;
        // Shows the liquor maximum-price message; no empty-state view is involved.
        CommonDialog.create(activity) //
                .setMessageRes(R.string.msg_cannot_order_over_max_price_liquor) //
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY) //
                .show();
    }

    @Override
    public void moveToShop(String shopName, String shopId) {
        FragmentActivity activity = getActivity();
        if (!ActivityChecker.isValid(activity)) return;
        // Bound to ON_DESTROY, not ON_VIEW_DESTROY like the other dialogs, and shopName itself is
        // the message text.
        CommonDialog.create(activity)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY)
                .setMessage(shopName)
                .setPositiveButtonRes(R.string.btn_yes)
                .setPositiveListener(dialogInterface -> {
                    // Yes opens the place setting screen for shopId, using whatever activity is
                    // current at click time.
                    PlaceSettingActivity.Companion.start(getActivity(), "other", true, shopId);
                })
                .setNegativeButtonRes(R.string.btn_no)
                .show();
    }

    @Override
    public void showCancelableDialog(DialogInterface.OnCancelListener cancelListener) {
        FragmentActivity activity = getActivity();
        if (!ActivityChecker.isValid(activity)) return;
        // Only the first call builds the dialog, so the cancel listener passed then stays in
        // effect; later calls just show it again.
        if (loadingDialog == null) {
            loadingDialog = (LoadingDialog) CustomDialog.createLoading(activity)
                    .bindDismissOnLifecycle(this, ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY)
                    .setOnCancelListener(cancelListener)
                    .getDialog();
        }
        loadingDialog.show();
    }

    @Override
    public void hideEmptyView() {
        // Dismisses the loading dialog but keeps it for reuse by showCancelableDialog.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void showToastMessage(String message) {
        FragmentActivity activity = getActivity();
        if (!ActivityChecker.isValid(activity)) return;
        ToastManager.showShort(activity, message);
    }

    @Override
    public void showOrder(RestaurantsOrder restaurantsOrder, boolean isPriceChange) {
        // The cart-changed event is posted before the activity check, so listeners hear of it even
        // when no UI follows.
        BdtEventCenter.getEventBus().post(new BdtEventCenter.CartListChanged() {
        });
        FragmentActivity activity = getActivity();
        if (!ActivityChecker.isValid(activity)) return;
        if (parentView != null) {
            parentView.refreshCart2();
        }

        // With a price change, checkout starts from the dialog's dismiss listener instead of a
        // button, so it waits until the notice is closed.
        if (isPriceChange) {
            CommonDialog.create(activity)
                    .setMessageRes(R.string.txt_change_delivery_fee)
                    .setCancelable(true)
                    .setOnDismissListener(dialog -> {
                        proceedToCheckout(activity, restaurantsOrder);
                    })
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY) //
                    .show();

        } else {
            proceedToCheckout(activity, restaurantsOrder);
        }
    }

    /**
     * 결제하기.
     */
    private void proceedToCheckout(Context context, RestaurantsOrder restaurantsOrder) {
        // Starts checkout first, then refreshes the view model with the user session, and finally
        // asks the parent to tear down through onParentDestroyed.
        CheckoutActivity.start(context, restaurantsOrder);
        getViewModel().onSessionChanged(userSession);
        if (parentView != null) parentView.onParentDestroyed();
    }

    public void addItem(OrderedItem orderedItem) {
        // Passes an earlier ordered item to the view model's reorder.
        getViewModel().reorder(orderedItem);
    }

    @Override
    public void showPlace(String shopCode, String shopId) {
        // Opens the shop with no activity check; the argument order is shopId before shopCode.
        ShopActivity.start(getContext(), shopId, shopCode);
    }

    @Override
    public void showRemoveDialog(CommonDialog.OnDialogClickListener onDialogClickListener) {
        FragmentActivity activity = getActivity();
        if (!ActivityChecker.isValid(activity)) return;
        CommonDialog.createWithNegative(activity) //
                .setMessageRes(R.string.dialog_text_change_order_menu)
                .setPositiveListener(onDialogClickListener)
                .setCancelable(true)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY) //
                .show();
    }

    @Override
    public void showConfirmDialog(CommonDialog.OnDialogClickListener onPositiveListener, CommonDialog.OnDialogClickListener onNegativeListener) {
        FragmentActivity activity = getActivity();
        if (!ActivityChecker.isValid(activity)) return;
        // Cancelling runs the negative listener, so backing out counts as No; onNegativeListener
        // must therefore be non-null.
        CommonDialog.createWithNegative(activity)
                .setMessageRes(R.string.dialog_text_cart_is_not_empty)
                .setPositiveListener(onPositiveListener)
                .setNegativeListener(onNegativeListener)
                .setOnCancelListener(dialog -> onNegativeListener.onDialogClick(dialog))
                .setCancelable(true)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .show();
    }
}
