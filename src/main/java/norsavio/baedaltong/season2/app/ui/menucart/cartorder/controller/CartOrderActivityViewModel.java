/*
 * Drives the cart order list. loadCart first builds, on an IO thread, a top header item and one
 * Section per cart menu, each with a header, one row per subchoice group and a quantity footer.
 * Then, on the main thread, it swaps them into the repo's shared Section, which is the list the
 * screen renders. Each child view model gets the same View and its own Section, so a delete comes
 * back as removeMenu with that Section. clearCart and removeMenu change the cart and the shared
 * Section together and then re-notify bindings.
 */
package norsavio.baedaltong.season2.app.ui.menucart.cartorder.controller;

import com.xwray.groupie.Group;
import com.xwray.groupie.Section;
import android.support.v4.util.Pair;

import com.xwray.groupie.Group;
import com.xwray.groupie.Section;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger;
import norsavio.baedaltong.season2.app.model.CartRestaurantsMenu;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices;
import norsavio.baedaltong.season2.app.ui.menucart.cart.controller.CartFragmentViewModel;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.adapter.CartOrderHeaderItem;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.adapter.CartOrderMenuFooterItem;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.adapter.CartOrderMenuHeaderItem;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.adapter.CartOrderMenuItem;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract.CartOrderActivityContract;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.repo.CartOrderHeaderRepo;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.repo.CartOrderMenuFooterRepo;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.repo.CartOrderMenuHeaderRepo;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.repo.CartOrderMenuRepo;

public class CartOrderActivityViewModel
        extends BaseViewModelV2<CartOrderActivityContract.View, CartOrderActivityContract.Repo> {
    /**
     * Set while a load is in flight so that repeated loadCart calls return early. It is cleared
     * only in refreshShopInfo, which onError calls.
     */
    private boolean loading;

    public CartOrderActivityViewModel(CartOrderActivityContract.View view, CartOrderActivityContract.Repo repo) {
        super(view, repo);
        loading = false;
    }

    public void trackCartShown() {
        EventTrigger.CART_SHOWN.tracking().dispatch();
    }

    /**
     * Returns at once if a load is already running; otherwise it replaces every group after the
     * shared Section's header.
     */
    public void loadCart() {
        if (loading) {
            return;
        }

        loading = true;
        // Groups are built inside the callable and attached to the shared section only in onSuccess, so
        // the visible list is replaced in one step. Menus and subchoices use the same sort as the
        // cart fragment.
        Single.fromCallable(() -> {
                    List<Section> tmpSections = new ArrayList<>();
                    // Each menu becomes its own Section. The header and footer view models keep a
                    // reference to it so a removal can name it.
                    for (CartRestaurantsMenu menu : CartFragmentViewModel.sortedMenus(getRepo().getCart().getMenus())) {
                        Section menuSection = createMenuSection(menu);
                        for (RestaurantsMenuItemsubchoices subchoice : CartFragmentViewModel.sortedSubchoices(menu.getSubchoices())) {
                            menuSection.add(createMenuItem(subchoice));
                        }
                        addMenuFooter(menuSection, menu);
                        tmpSections.add(menuSection);
                    }
                    // The header item is built inside the callable, so it reads the repo's shop
                    // code and name as they are when the callable runs.
                    return new Pair<>(createHeaderItem(), tmpSections);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Pair<CartOrderHeaderItem, List<Section>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Ties the subscription to the view's ON_DESTROY event so it is disposed
                        // with the screen.
                        RxDisposeHelper.create(d).bindLifecycle(getView(), ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY);
                    }

                    @Override
                    public void onSuccess(Pair<CartOrderHeaderItem, List<Section>> result) {
                        Section section = getRepo().getSection();

                        // drop every group after the header before adding the new ones
                        List<Group> originalMenu = new ArrayList<>();
                        // Starts at 1 to keep index 0, where the header sits when one is set. With
                        // 3 groups, indices 1 and 2 are collected. Collecting first and removing
                        // afterwards keeps removals from shifting indices the loop still reads.
                        for (int i = 1; i < section.getGroupCount(); i++) {
                            originalMenu.add(section.getGroup(i));
                        }
                        section.removeAll(originalMenu);


                        CartOrderHeaderItem headerItem = result.first;
                        // setHeader replaces any earlier header, so a reload does not stack
                        // headers.
                        if (null != headerItem) {
                            section.setHeader(headerItem);
                        }

                        List<Section> menuSection = result.second;
                        if (null != menuSection) {
                            section.addAll(menuSection);
                        }

                        // data binding field ids
                        notifyPropertyChanged(133);
                        notifyPropertyChanged(38);
                        notifyPropertyChanged(31);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed build leaves the list as it was; it only clears the loading
                        // flag and syncs the shop info.
                        refreshShopInfo();
                    }
                });
    }

    /**
     * Clears the loading flag, then copies the shop code and name from the cart into the repo.
     * With an empty cart the repo keeps its previous values.
     */
    public void refreshShopInfo() {
        loading = false;
        if (!getRepo().getCart().getMenus().isEmpty()) {
            getRepo().setShopCode(getRepo().getCart().getShopCode());
            getRepo().setShopName(getRepo().getCart().getShopName());
        }
    }

    /**
     * The header view model gets menuSection itself, so a confirmed delete can tell removeMenu
     * which Section to drop.
     */
    private Section createMenuSection(CartRestaurantsMenu menu) {
        Section menuSection = new Section();

        CartOrderMenuHeaderRepo headerRepo = new CartOrderMenuHeaderRepo(menu);
        CartOrderMenuHeaderViewModel headerViewModel = new CartOrderMenuHeaderViewModel(getView(), headerRepo, menuSection);
        CartOrderMenuHeaderItem headerItem = new CartOrderMenuHeaderItem(headerViewModel);
        menuSection.setHeader(headerItem);

        return menuSection;
    }

    private CartOrderMenuItem createMenuItem(RestaurantsMenuItemsubchoices subchoice) {
        CartOrderMenuRepo menuRepo = new CartOrderMenuRepo(subchoice);
        CartOrderMenuViewModel menuViewModel = new CartOrderMenuViewModel(getView(), menuRepo);
        return new CartOrderMenuItem(menuViewModel);
    }

    /**
     * The footer also holds menuSection, because pressing minus at quantity 1 ends in removing the
     * whole section.
     */
    private void addMenuFooter(Section menuSection, CartRestaurantsMenu menu) {
        CartOrderMenuFooterRepo menuFooterRepo = new CartOrderMenuFooterRepo(menu);
        CartOrderMenuFooterViewModel footerViewModel = new CartOrderMenuFooterViewModel(getView(), menuFooterRepo, menuSection);
        CartOrderMenuFooterItem menuFooterItem = new CartOrderMenuFooterItem(footerViewModel);
        menuSection.setFooter(menuFooterItem);
    }

    private CartOrderHeaderItem createHeaderItem() {
        CartOrderHeaderRepo headerRepo = new CartOrderHeaderRepo(getRepo().getCart(), getRepo().getShopCode(), getRepo().getShopName());
        CartOrderHeaderViewModel headerViewModel = new CartOrderHeaderViewModel(getView(), headerRepo);
        return new CartOrderHeaderItem(headerViewModel);
    }

    public int getCartItemCount() {
        int totalPrice = getRepo().getCart().getTotalPrice();
        return getCartTotalPrice() + totalPrice;
    }

    public boolean isCartEmpty() {
        return getRepo().getCart().getMenus().isEmpty();
    }

    public int getCartTotalPrice() {
        return getRepo().getCart().getDeliveryFee();
    }

    /**
     * The click is tracked before the empty check, so clicks on an empty cart are tracked too.
     */
    public void onPayButtonClick() {
        EventTrigger.CART_PAY_BUTTON_CLICK.tracking().dispatch();
        if (isCartEmpty()) {
            getView().showEmptyCart();
        } else {
            getView().showOrder();
        }
    }

    /**
     * The header is notified only when group 0 is a CartOrderHeaderItem; for any other group the
     * header step is skipped.
     */
    public void refreshViews() {
        Group firstItem = getRepo().getSection().getGroup(0);
        if (CartOrderHeaderItem.class.isInstance(firstItem)) {
            CartOrderHeaderItem cartOrderHeaderItem = (CartOrderHeaderItem) firstItem;
            cartOrderHeaderItem.getViewModel().notifyPropertyChanged(58);
        }
        // data binding field ids
        notifyPropertyChanged(133);
        notifyPropertyChanged(38);
        notifyPropertyChanged(31);
    }

    /**
     * Empties the cart's menus first. It then walks from the last group down to index 1 and
     * removes each non-header group; going backwards means a removal never shifts an index still
     * to be visited. With groups 0 to 3 it removes 3, then 2, then 1.
     */
    public void clearCart() {
        getRepo().getCart().getMenus().clear();

        Section section = getRepo().getSection();
        for (int i = section.getGroupCount() - 1; i > 0; i--) {
            Group item = section.getGroup(i);
            if (!CartOrderHeaderItem.class.isInstance(item)) {
                section.remove(item);
            }
        }

        // Tracking fires after the removal. Bindings then refresh so the header and the totals
        // match the emptied cart.
        EventTrigger.CART_ALL_REMOVE_BUTTON_CLICK.tracking().dispatch();
        refreshViews();
    }

    /**
     * Acts only while the Section is still a child of the shared Section, since a negative
     * position means it is not found. A second confirm for the same menu therefore does nothing.
     * Otherwise the cart entry is removed by key and the Section is dropped from the list.
     */
    public void removeMenu(String menuKey, Section section) {
        int position = getRepo().getSection().getPosition(section);
        if (position >= 0) {
            getRepo().getCart().getMenus().remove(menuKey);
            getRepo().getSection().remove(section);
            refreshViews();
        }
    }
}
