/*
 * Drives the cart screen: adding menus to the shared cart, checking and building an order, and
 * rebuilding a cart from a past order. Additions and reorders both go through validateCartMenus.
 * On a background thread it rejects an item from a different shop, merges the rest into the repo's
 * cart map, and reports back on the main thread. placeOrder merges any new item into a copy of the
 * cart and zips it with a server delivery check. It then runs the delivery-range, liquor and
 * minimum-price rules and hands a RestaurantsOrder to the view. Rule failures travel as
 * CartOrderException tagged with a Validation value, and a single handler routes each one to a
 * view call.
 */
package norsavio.baedaltong.season2.app.ui.menucart.cart.controller;

import android.support.v4.util.Pair;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.common.exception.BaseResultException;
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.tracking.EventData;
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger;
import norsavio.baedaltong.season2.app.model.CartRestaurantsMenu;
import norsavio.baedaltong.season2.app.model.DeliveryCheckResult;
import norsavio.baedaltong.season2.app.model.Menu;
import norsavio.baedaltong.season2.app.model.OrderedItem;
import norsavio.baedaltong.season2.app.model.PlaceResult;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItem;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoicesItem;
import norsavio.baedaltong.season2.app.model.RestaurantsOrder;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.provider.cart.Cart;
import norsavio.baedaltong.season2.app.provider.place.PlaceData;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.ui.menucart.cart.contract.CartFragmentContract;
import norsavio.baedaltong.season2.constant.Constants;
import norsavio.baedaltong.season2.network.api.mapping.BaseResult;
import norsavio.baedaltong.season2.util.ArrayUtils;
import norsavio.baedaltong.season2.util.StringUtils;
import norsavio.baedaltong.season2.util.YnUtils;

/**
 * Holds no cart state of its own apart from the pending session request. The cart map lives in the
 * repo's Cart and is read and changed in place by several methods here.
 */
public class CartFragmentViewModel
        extends BaseViewModelV2<CartFragmentContract.View, CartFragmentContract.Repo> {
    /**
     * Orders cart menus by ascending sort number. Integer.compare avoids the overflow that
     * subtracting two large sort numbers could cause.
     */
    private static final Comparator<CartRestaurantsMenu> menuSortComparator =
            (o1, o2) -> Integer.compare(o1.getSortNumber(), o2.getSortNumber());

    /**
     * Orders a menu's subchoice groups by ascending sort number. This is the order in which they
     * become order flavors.
     */
    private static final Comparator<RestaurantsMenuItemsubchoices> subchoiceSortComparator =
            (o1, o2) -> Integer.compare(o1.getSortNumber(), o2.getSortNumber());

    /**
     * Handle of the in-flight session request. Non-null means a request is running, which keeps
     * onSessionChanged from starting a second one.
     */
    private Disposable requestDisposable = null;

    public CartFragmentViewModel(CartFragmentContract.View view, CartFragmentContract.Repo repo) {
        super(view, repo);
    }

    /**
     * A null item is ignored. Otherwise the item is merged into the cart, and a shop conflict asks
     * the user whether to start over.
     */
    public void addMenuToCart(final CartRestaurantsMenu item) {
        if (item == null) {
            return;
        }

        validateCartMenus(Collections.singletonList(item)).subscribe(new SingleObserver<List<CartRestaurantsMenu>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Disposed when the view is destroyed, so no callback reaches a view that is gone.
                RxDisposeHelper.create(d).bindLifecycle(getView(), ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
            }

            @Override
            public void onSuccess(List<CartRestaurantsMenu> items) {
                // Only one item was passed in, so the first item of the result is the one just
                // added.
                trackMenuAdded(ArrayUtils.firstItem(items));

                getView().clearOrderView();
            }

            @Override
            public void onError(Throwable e) {
                // Only a shop conflict gets a dialog. Any other error is dropped without feedback.
                if (CartFragmentContract.CartException.class.isInstance(e)) {
                    getView().showDialog(dialog -> {
                        // Emptying the cart clears its shop code check, so the retry below
                        // succeeds instead of looping back into this dialog.
                        getRepo().getCart().getMenus().clear();

                        addMenuToCart(item);
                    });
                }
            }
        });
    }

    /**
     * Same flow as addMenuToCart for a list of items, used after a reorder, but without
     * add-to-cart tracking. An empty or null list does nothing.
     */
    private void syncCartMenus(List<CartRestaurantsMenu> items) {
        if (ArrayUtils.isEmpty(items)) {
            return;
        }

        validateCartMenus(items).subscribe(new SingleObserver<List<CartRestaurantsMenu>>() {
            @Override
            public void onSubscribe(Disposable d) {
                RxDisposeHelper.create(d).bindLifecycle(getView(), ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
            }

            @Override
            public void onSuccess(List<CartRestaurantsMenu> items) {
                getView().clearOrderView();
            }

            @Override
            public void onError(Throwable e) {
                if (CartFragmentContract.CartException.class.isInstance(e)) {
                    getView().showDialog(dialog -> {
                        getRepo().getCart().getMenus().clear();

                        // Retries with the same list once the cart has been emptied by the user's
                        // confirmation.
                        syncCartMenus(items);
                    });
                }
            }
        });
    }

    /**
     * The lambda runs on an io thread and changes the repo's cart map directly. Results and errors
     * are then delivered on the main thread.
     */
    private Single<List<CartRestaurantsMenu>> validateCartMenus(List<CartRestaurantsMenu> items) {
        return Single.just(items)
                .map(newItems -> {
                    Cart cart = getRepo().getCart();
                    String shopCode = cart.getShopCode();
                    // A blank cart shop code means the cart holds no shop yet, so any shop is
                    // accepted.
                    if (!StringUtils.isBlank(shopCode)) {
                        // Only the first new item's shop is compared. A batch is expected to come
                        // from one shop, as toCartMenus produces.
                        if (!isSameShop(shopCode, ArrayUtils.firstItem(newItems))) {
                            throw new CartFragmentContract.CartException();
                        }
                    }

                    ConcurrentMap<String, CartRestaurantsMenu> cartMenus = cart.getMenus();
                    for (CartRestaurantsMenu item : newItems) {
                        // results are not used here
                        item.getRestaurantsMenu().sizeText();
                        // Both calls are made on the menu item before the item is merged into the
                        // cart map.
                        item.getRestaurantsMenu().optionText();

                        // Merged one by one, so duplicate keys within the batch add their
                        // quantities together.
                        putCartMenu(cartMenus, item);
                    }

                    return newItems;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends an extra liquor event when the menu is marked as liquor, then always sends the general
     * add-to-cart event.
     */
    private void trackMenuAdded(CartRestaurantsMenu item) {
        RestaurantsMenuItem menuItem = item.getRestaurantsMenu();

        if (YnUtils.isYes(menuItem.isLiquorMenu())) {
            EventTrigger.LIQUOR_ADD_CART_CLICKED.tracking()
                    .withValues("shopId", item.getShopCode())
                    .dispatch();
        }

        EventTrigger.CART_MENU_ADDED.tracking()
                .withValues(
                        // from CartRestaurantsMenu
                        "shopId", item.getShopCode(),
                        "cartValue", item.getTotalPrice(),
                        "shopName", item.getShopName(),
                        "productDetails", !StringUtils.isBlank(menuItem.getOptionText()),
                        "productSku", menuItem.getSlug(),
                        "productQuantity", item.getQuantity(),
                        "productName", menuItem.getName(),
                        "productCategory", item.getClickedCategory(),
                        "productVariant", menuItem.getSizeText(),
                        "productUnitSalePrice", menuItem.getPrice(),
                        "productUnitPrice", menuItem.getPrice()
                )
                .dispatch();
    }

    /**
     * Throws NullPointerException if oldShopCode is null, so callers check it for blank first.
     */
    private boolean isSameShop(String oldShopCode, CartRestaurantsMenu item) {
        return oldShopCode.equals(item.getShopCode());
    }

    /**
     * Merges into the map it is given. An item is skipped if it is null, has a blank key, or has a
     * quantity of zero or less.
     */
    private void putCartMenu(ConcurrentMap<String, CartRestaurantsMenu> cartMenus,
                             CartRestaurantsMenu item) {
        if (item == null) {
            return;
        }

        String key = item.key();
        if (StringUtils.isBlank(key)) {
            return;
        }

        int quantity = item.getQuantity();
        if (quantity <= 0) {
            return;
        }

        CartRestaurantsMenu cartItem = cartMenus.get(key);
        // An existing key means the same menu with the same choices. Quantities add up, for
        // example 2 in the cart plus 1 new makes 3, and the newer delivery fee wins.
        if (cartItem != null) {
            cartItem.setQuantity(cartItem.getQuantity() + quantity);
            cartItem.setDeliveryFee(item.getDeliveryFee());
        } else {
            // The next sort number comes from the repo cart's own menus, not from the map passed
            // in. Cart sort numbers 0, 1 and 4 give the new item 5, and an empty cart gives 0.
            CartRestaurantsMenu lastItem = ArrayUtils.lastItem(sortedMenus(getRepo().getCart().getMenus()));
            item.setSortNumber(lastItem != null ? lastItem.getSortNumber() + 1 : 0);

            cartMenus.put(key, item);
        }
    }

    /**
     * The item may be null, which orders the cart as it stands. With an item, the item is added to
     * a copy of the cart, so ordering does not add it to the real cart.
     */
    public void placeOrder(CartRestaurantsMenu item) {
        Single<Pair<RestaurantsOrder, Boolean>> single =
                mergeWithCart(item)
                        .map(menus -> requireNotEmpty(menus))
                        .zipWith(checkDelivery(item), (menus, deliveryCheckResult) -> {
                            String shopCode = shopCodeOf(menus);
                            DeliveryCheckResult.DeliverCheck check = deliveryCheckResult.getDeliverCheck();
                            // Checked before the liquor and price rules, so an out-of-range
                            // address is reported first.
                            if (!YnUtils.isYes(check.getDelivery())) {
                                throw new CartOrderException(Validation.ORDER_NO_DELIVERY_RANGE, deliveryCheckResult.getMessage(), shopCode);
                            }

                            checkLiquorOrder(menus);

                            boolean deliveryFeeChanged = false;
                            int deliveryFee = check.getDeliveryFee();
                            // Only the first item's fee is compared, because applyDeliveryFee
                            // keeps every item of the map on the same fee.
                            if (isDeliveryFeeChanged(menus, deliveryFee)) {
                                applyDeliveryFee(menus, deliveryFee);

                                deliveryFeeChanged = true;
                            }

                            trackCheckout(menus);

                            Cart cart = getRepo().getCart();
                            // The stored cart fee changes only when the order's shop is the cart's
                            // shop. An item from another shop, ordered on its own, leaves the cart
                            // untouched.
                            if (shopCode.equals(cart.getShopCode())) {
                                cart.setDeliveryFee(deliveryFee);
                            }

                            return new Pair<>(toRestaurantsOrder(menus), deliveryFeeChanged);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            // Cancelling the dialog disposes the subscription, which stops the
                            // chain before the view gets a result or an error.
                            getView().showCancelableDialog(dialog -> disposable.dispose());
                        });

        // Bound to ON_DESTROY rather than ON_VIEW_DESTROY, so the order request outlives a
        // view-only teardown.
        RxDisposeHelper.create(single
                .doFinally(getView()::hideEmptyView)
                .subscribe(pair -> {
                    RestaurantsOrder order = pair.first;
                    boolean feeChanged = YnUtils.isYes(pair.second);
                    getView().showOrder(order, feeChanged);
                }, this::handleOrderError)
        ).bindLifecycle(getView(), ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY);
    }

    /**
     * Needs a non-empty map. requireNotEmpty runs first in placeOrder, so the first value exists
     * there.
     */
    private String shopCodeOf(ConcurrentMap<String, CartRestaurantsMenu> menus) {
        return ArrayUtils.firstValue(menus).getShopCode();
    }

    /**
     * Sends the checkout event only when a delivery address is set and the map has an item.
     */
    private void trackCheckout(ConcurrentMap<String, CartRestaurantsMenu> menus) {
        PlaceData placeData = getRepo().getPlaceData();
        if (!placeData.isAddressEmpty()) {
            CartRestaurantsMenu firstItem = ArrayUtils.firstValue(menus);
            if (firstItem != null) {
                EventData eventData = new EventData();
                eventData.put("locationAddress", placeData.getAddressText());
                eventData.put("locationLat", placeData.getLatitude2());
                eventData.put("locationLon", placeData.getLongitude2());
                eventData.put("locationCity", placeData.getSigugun2());
                eventData.put("locationArea", placeData.getDongmyun2());
                eventData.put("locationCountry", "Korea");

                // from cart
                eventData.put("shopId", firstItem.getShopCode());
                eventData.put("currencyCode", "KRW");

                int deliveryFee = firstItem.getDeliveryFee();
                int foodFee = totalPrice(menus);
                // The food total plus one delivery fee. Items totalling 12000 and 8000 with a fee
                // of 2000 give 22000.
                eventData.put("cartValue", foodFee + deliveryFee);

                eventData.put("restaurantOrderType", "All");
                eventData.put("shopRatingQuality", firstItem.getShopRatingQuality());
                eventData.put("shopRatingQuantity", firstItem.getShopRatingQuantity());
                eventData.put("shopCategorySelected", firstItem.getClickedCategory());

                EventTrigger.CHECKOUT_CLICKED.tracking()
                        .withData(eventData)
                        .dispatch();
            }
        }
    }

    /**
     * Fails with ORDER_EMPTY_CART so that every later step can rely on at least one item.
     */
    private ConcurrentMap<String, CartRestaurantsMenu> requireNotEmpty(ConcurrentMap<String, CartRestaurantsMenu> menus) {
        if (menus.isEmpty()) {
            throw new CartOrderException(Validation.ORDER_EMPTY_CART);
        }

        return menus;
    }

    /**
     * An empty map counts as unchanged.
     */
    private boolean isDeliveryFeeChanged(ConcurrentMap<String, CartRestaurantsMenu> menus,
                                         int deliveryFee) {
        CartRestaurantsMenu firstItem = ArrayUtils.firstValue(menus);
        return firstItem != null && firstItem.getDeliveryFee() != deliveryFee;
    }

    /**
     * Writes the fee into every item of the map. When placeOrder ordered the cart as it stands,
     * these items are the cart's own objects.
     */
    private void applyDeliveryFee(ConcurrentMap<String, CartRestaurantsMenu> menus, int deliveryFee) {
        // update delivery fee
        Iterator<CartRestaurantsMenu> iterator = menus.values().iterator();
        while (iterator.hasNext()) {
            CartRestaurantsMenu item = iterator.next();
            item.setDeliveryFee(deliveryFee);
        }
    }

    /**
     * Without an item, the live cart map is used as it is. With an item, a new map is built, so
     * the cart itself is not changed by the merge.
     */
    private Single<ConcurrentMap<String, CartRestaurantsMenu>> mergeWithCart(CartRestaurantsMenu newItem) {
        if (newItem == null) {
            Cart cart = getRepo().getCart();
            return Single.fromCallable(cart::getMenus);
        } else {
            return Single.just(newItem)
                    .map(item -> {
                        ConcurrentMap<String, CartRestaurantsMenu> menus = new ConcurrentHashMap<>();
                        Cart cart = getRepo().getCart();
                        String cartShopCode = cart.getShopCode();

                        // Cart items are copied only when the new item's shop is the cart's shop.
                        // An item from another shop is ordered alone.
                        if (item.getShopCode().equals(cartShopCode)) {
                            // copy of the cart menus through JSON
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            ConcurrentMap<String, CartRestaurantsMenu> cartMenus = cart.getMenus();
                            // The Gson round trip makes new item objects, so the quantity added by
                            // putCartMenu changes only the copy. Cart quantity 2 plus new quantity
                            // 1 gives 3 in the copy and stays 2 in the cart.
                            String json = gson.toJson(cartMenus);
                            ConcurrentMap<String, CartRestaurantsMenu> map =
                                    gson.fromJson(json, new com.google.gson.reflect.TypeToken<ConcurrentMap<String, CartRestaurantsMenu>>() {
                                    }.getType());
                            menus.putAll(map);
                        }

                        putCartMenu(menus, item);

                        return menus;
                    });
        }
    }

    /**
     * The rules run in a fixed order: all-liquor first, then the minimum price, then the liquor
     * spending limit. The first rule broken is the only one reported.
     */
    private void checkLiquorOrder(ConcurrentMap<String, CartRestaurantsMenu> menus) {
        if (allLiquor(menus)) {
            throw new CartOrderException(Validation.ORDER_ONLY_LIQUOR);
        } else {
            checkMinimumPrice(menus);

            if (exceedsLiquorLimit(menus)) {
                throw new CartOrderException(Validation.ORDER_EXCEED_MAX_PRICE_FOR_LIQUOR);
            }
        }
    }

    /**
     * A null item means the cart's own shop is checked.
     */
    private Single<DeliveryCheckResult> checkDelivery(CartRestaurantsMenu item) {
        String cartShopCode = getRepo().getCart().getShopCode();
        String newShopCode = item != null ? item.getShopCode() : cartShopCode;

        // place item as JSON
        com.google.gson.Gson gson = new com.google.gson.Gson();
        PlaceResult.PlaceItem placeItem = getRepo().getPlaceData().getPlaceItem();
        // The current place is sent to the delivery check as JSON.
        String json = gson.toJson(placeItem);

        return getRepo().checkDelivery(newShopCode, (json))
                .map(BaseResult::getData)
                .firstOrError();
    }

    /**
     * True when no item is non-liquor, which includes an empty map. placeOrder has already
     * rejected an empty map by this point.
     */
    private boolean allLiquor(ConcurrentMap<String, CartRestaurantsMenu> menus) {
        Iterator<CartRestaurantsMenu> iterator = menus.values().iterator();
        while (iterator.hasNext()) {
            CartRestaurantsMenu item = iterator.next();
            if (!item.getRestaurantsMenu().isLiquorMenu()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Only liquor items count toward the total. For example, 30000 plus 20000 reaches 50000 and
     * fails, because the limit is inclusive.
     */
    private boolean exceedsLiquorLimit(ConcurrentMap<String, CartRestaurantsMenu> menus) {
        int totalPrice = 0;
        Iterator<CartRestaurantsMenu> iterator = menus.values().iterator();
        while (iterator.hasNext()) {
            CartRestaurantsMenu item = iterator.next();
            if (item.getRestaurantsMenu().isLiquorMenu()) {
                totalPrice += item.getTotalPrice();
            }
        }

        return totalPrice >= 50000;
    }

    /**
     * The threshold is the first item's minimum order price, raised to at least 1000. A shop
     * minimum of 0 gives 1000, so a 900 total fails and reports 1000.
     */
    private void checkMinimumPrice(ConcurrentMap<String, CartRestaurantsMenu> menus) {
        int totalPrice = totalPrice(menus);
        CartRestaurantsMenu firstItem = ArrayUtils.firstValue(menus);
        int minPrice = firstItem != null
                ? firstItem.getMinimumOrderPrice()
                : 0;
        minPrice = Math.max(minPrice, 1000);

        if (totalPrice < minPrice) {
            throw new CartOrderException(Validation.ORDER_LOWER_THAN_MIN_PRICE, minPrice);
        }
    }

    /**
     * Adds each item's total price, with no delivery fee.
     */
    private int totalPrice(ConcurrentMap<String, CartRestaurantsMenu> menus) {
        int totalPrice = 0;

        Iterator<CartRestaurantsMenu> iterator = menus.values().iterator();
        while (iterator.hasNext()) {
            CartRestaurantsMenu item = iterator.next();
            totalPrice += item.getTotalPrice();
        }

        return totalPrice;
    }

    /**
     * Each Validation value maps to one view call. API failures (BaseResultException) show their
     * message as a toast, and any other error is dropped.
     */
    private void handleOrderError(Throwable throwable) {
        if (CartOrderException.class.isInstance(throwable)) {
            CartOrderException exception = (CartOrderException) throwable;
            Validation validation = exception.getValidation();

            if (validation == Validation.ORDER_EMPTY_CART) {
                getView().showProgress();
            } else if (validation == Validation.ORDER_LOWER_THAN_MIN_PRICE) {
                getView().showMessage(exception.getMinPrice());
            } else if (validation == Validation.ORDER_ONLY_LIQUOR) {
                getView().showInfoDialog(dialog -> getView().hideProgress());
            } else if (validation == Validation.ORDER_EXCEED_MAX_PRICE_FOR_LIQUOR) {
                getView().showEmptyView();
            } else if (validation == Validation.ORDER_NO_DELIVERY_RANGE) {
                // The message here is the server's delivery-check message, passed through the
                // three-argument constructor.
                getView().moveToShop(exception.getMessage(), exception.getShopCode2());
            }
        } else if (BaseResultException.class.isInstance(throwable)) {
            // display api exception message
            getView().showToastMessage(throwable.getMessage());
        }
    }

    /**
     * Copies the values into a new list before sorting, so the map's own order and contents stay
     * untouched.
     */
    public static List<CartRestaurantsMenu> sortedMenus(
            ConcurrentMap<String, CartRestaurantsMenu> menuMap) {
        List<CartRestaurantsMenu> menus = new ArrayList<>(menuMap.values());
        Collections.sort(menus, menuSortComparator);

        return menus;
    }

    /**
     * Same as sortedMenus, for a menu's subchoice groups.
     */
    public static List<RestaurantsMenuItemsubchoices> sortedSubchoices(
            ConcurrentMap<String, RestaurantsMenuItemsubchoices> subchoicesMap) {
        List<RestaurantsMenuItemsubchoices> subchoices = new ArrayList<>(subchoicesMap.values());
        Collections.sort(subchoices, subchoiceSortComparator);

        return subchoices;
    }

    /**
     * The order's header fields come from the item with the lowest sort number. The map is never
     * empty here because requireNotEmpty ran first.
     */
    private RestaurantsOrder toRestaurantsOrder(ConcurrentMap<String, CartRestaurantsMenu> menuMap) {
        List<CartRestaurantsMenu> menus = sortedMenus(menuMap);
        CartRestaurantsMenu firstMenu = ArrayUtils.firstItem(menus);
        RestaurantsOrder order = new RestaurantsOrder();
        order.setShopCode(firstMenu.getShopCode());
        order.setClickedCategory(firstMenu.getClickedCategory());
        order.setStandoutYn(firstMenu.getStandoutYn());
        order.setShopAdType(firstMenu.getShopAdType());

        List<RestaurantsOrder.Item> orderItems = new ArrayList<>();
        for (CartRestaurantsMenu item : menus) {
            RestaurantsOrder.Item orderItem = toOrderItem(item);
            orderItems.add(orderItem);
        }

        order.setItem(orderItems);

        return order;
    }

    private RestaurantsOrder.Item toOrderItem(CartRestaurantsMenu menu) {
        RestaurantsMenuItem item = menu.getRestaurantsMenu();
        RestaurantsOrder.Item orderItem = new RestaurantsOrder.Item();
        orderItem.setMenuPrice(item.getPrice());
        orderItem.setMenuSequenceNo(item.getSlug());
        orderItem.setMenuQuantity(menu.getQuantity());
        orderItem.setMenuName(item.getName());
        // Each order line also carries the shop code, alongside the order header.
        orderItem.setShopCode(menu.getShopCode()); // add shop code

        List<RestaurantsOrder.Flavor> flavors = new ArrayList<>();
        // Groups keep their sort order, so the size group (sort number 0 in reorders) comes before
        // option groups.
        List<RestaurantsMenuItemsubchoices> subchoices = sortedSubchoices(menu.getSubchoices());
        for (RestaurantsMenuItemsubchoices subchoice : subchoices) {
            RestaurantsOrder.Flavor flavor = toOrderFlavor(subchoice);
            flavors.add(flavor);
        }

        orderItem.setFlavor(flavors);

        return orderItem;
    }

    private RestaurantsOrder.Flavor toOrderFlavor(RestaurantsMenuItemsubchoices subchoice) {
        RestaurantsOrder.Flavor orderFlavor = new RestaurantsOrder.Flavor();
        orderFlavor.setName(subchoice.getName());
        orderFlavor.setSlug(subchoice.getSlug());

        List<RestaurantsOrder.Items> items = new ArrayList<>();
        for (RestaurantsMenuItemsubchoicesItem item : subchoice.getSubchoices()) {
            // Only choices that are selected and not marked empty become order entries. A group
            // with none still appears, with an empty item list.
            if (item.isEmpty() || !item.isSelect()) {
                continue;
            }

            RestaurantsOrder.Items orderItem = new RestaurantsOrder.Items();
            orderItem.setName(item.getName());
            orderItem.setSlug(item.getSlug());
            orderItem.setPrice(item.getPrice());
            orderItem.setQuantity(item.getQuantity());

            items.add(orderItem);
        }

        orderFlavor.setItems(items);

        return orderFlavor;
    }

    /**
     * Checks the past order, turns its menus into cart items on an io thread, and then syncs them
     * into the cart on the main thread.
     */
    public void reorder(OrderedItem item) {
        validateReorder(item)
                .map(orderedItem -> {
                    List<CartRestaurantsMenu> menus = toCartMenus(orderedItem);

                    // Recorded as available only after the order has passed validation and been
                    // converted.
                    trackReorder(true);

                    return menus;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<CartRestaurantsMenu>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        RxDisposeHelper.create(d).bindLifecycle(getView(), ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY);
                    }

                    @Override
                    public void onSuccess(List<CartRestaurantsMenu> items) {
                        syncCartMenus(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rule failures get their own handling. Any other error, such as missing
                        // order data, just opens the shop screen.
                        if (CartOrderException.class.isInstance(e)) {
                            handleReorderError((CartOrderException) e, item);
                        } else {
                            showShopInfo(item);
                        }
                    }
                });
    }

    /**
     * The checks run in a fixed order, and the first one to fail is the one reported. The
     * non-empty cart check comes last, so the user is asked to clear the cart only for an order
     * that could otherwise be placed.
     */
    private Single<OrderedItem> validateReorder(OrderedItem item) {
        return Single.just(item).map(orderedItem -> {
            if (!isMobileOrder(orderedItem)) {
                throw new CartOrderException(Validation.REORDER_NOT_MOBILE_ORDER);
            }

            // The shop must list at least one menu and accept online orders.
            if (orderedItem.store_info.menu_cnt <= 0 || !orderedItem.store_info.s_online_order_yn) {
                throw new CartOrderException(Validation.REORDER_SHOP_IS_NOT_SUPPORT_MOBILE_ORDER);
            }

            for (Menu menu : orderedItem.menus) {
                // One changed menu rejects the whole reorder.
                if (YnUtils.isYes(menu.update_yn)) {
                    throw new CartOrderException(Validation.REORDER_MENU_INFO_CHANGED);
                }
            }

            Cart cart = getRepo().getCart();
            if (!cart.getMenus().isEmpty()) {
                throw new CartOrderException(Validation.REORDER_CART_IS_NOT_EMPTY);
            }

            return orderedItem;
        });
    }

    private boolean isMobileOrder(OrderedItem item) {
        return Constants.OrderType.fromCode(item.order_info.order_type) == Constants.OrderType.TYPE_MOBILE;
    }

    /**
     * The caller wraps the order the user tapped, so each branch can fall back to that shop's
     * screen.
     */
    private void handleReorderError(CartOrderException e, OrderedItem item) {
        Validation validation = e.getValidation();
        if (validation == Validation.REORDER_NOT_MOBILE_ORDER) {
            // No reorder event is sent for orders that were not placed through mobile.
            showShopInfo(item);
        } else if (validation == Validation.REORDER_SHOP_IS_NOT_SUPPORT_MOBILE_ORDER) {
            trackReorder(false);

            showShopInfo(item);
        } else if (validation == Validation.REORDER_MENU_INFO_CHANGED) {
            trackReorder(false);

            getView().showRemoveDialog(dialog -> showShopInfo(item));
        } else if (validation == Validation.REORDER_CART_IS_NOT_EMPTY) {
            // Confirming clears the cart and starts the whole reorder again, which then passes the
            // empty-cart check. Declining only records the reorder as unavailable.
            getView().showConfirmDialog(dialog -> {
                        getRepo().getCart().getMenus().clear();

                        reorder(item);
                    },
                    dialog -> trackReorder(false));
        }
    }

    /**
     * Does nothing when the order has no store info.
     */
    private void showShopInfo(OrderedItem item) {
        OrderedItem.StoreInfo storeInfo = item.store_info;
        if (storeInfo != null) {
            getView().showPlace(storeInfo.s_code, storeInfo.s_name);
        }
    }

    private void trackReorder(boolean available) {
        EventData eventData = new EventData();
        eventData.put("reorder", available);

        EventTrigger.REORDER_EVENT.tracking()
                .withData(eventData)
                .dispatch();
    }

    /**
     * Every item shares one ShopDetailObject built from the order's store info, so all items carry
     * the same shop and pass the same-shop check together.
     */
    private List<CartRestaurantsMenu> toCartMenus(OrderedItem item) {
        List<CartRestaurantsMenu> items = new ArrayList<>();

        ShopDetailObject shopDetailObject = new ShopDetailObject().setStoreInfo(item.store_info);

        for (Menu menu : item.menus) {
            RestaurantsMenuItem menuItem = toRestaurantsMenuItem(menu);
            CartRestaurantsMenu cartItem = new CartRestaurantsMenu(menuItem, shopDetailObject);
            cartItem.setQuantity(menu.s_menu_amount);

            if (ArrayUtils.isNotEmpty(menu.sizes)) {
                RestaurantsMenuItemsubchoices subchoices = toSizeSubchoices(menu);
                // Sort number 0 puts the size group ahead of the option groups, which start at 1.
                subchoices.setSortNumber(0);

                cartItem.getSubchoices().put(subchoices.key(), subchoices);
            }

            if (ArrayUtils.isNotEmpty(menu.options)) {
                ConcurrentMap<String, RestaurantsMenuItemsubchoices> subchoicesMap = toOptionSubchoices(menu);
                cartItem.getSubchoices().putAll(subchoicesMap);
            }

            items.add(cartItem);
        }

        return items;
    }

    private RestaurantsMenuItem toRestaurantsMenuItem(Menu menu) {
        RestaurantsMenuItem item = new RestaurantsMenuItem();
        item.setSlug(menu.s_menu_seqno);
        item.setName(menu.s_menu_name);
        item.setPrice(menu.s_menu_price);
        item.setLiquorMenu(menu.liquor_menu_yn);

        return item;
    }

    /**
     * The size group holds every size listed for the menu, each marked as chosen by toSizeItem.
     */
    private RestaurantsMenuItemsubchoices toSizeSubchoices(Menu menu) {
        RestaurantsMenuItemsubchoices subchoices = new RestaurantsMenuItemsubchoices();
        subchoices.setName("사이즈");
        subchoices.setSlug("size");
        subchoices.setSubchoices(new ArrayList<RestaurantsMenuItemsubchoicesItem>());

        for (Menu.Size size : menu.sizes) {
            RestaurantsMenuItemsubchoicesItem item = toSizeItem(size);
            subchoices.getSubchoices().add(item);
        }

        return subchoices;
    }

    private RestaurantsMenuItemsubchoicesItem toSizeItem(Menu.Size size) {
        RestaurantsMenuItemsubchoicesItem item = new RestaurantsMenuItemsubchoicesItem();
        item.setPrice(size.size_price);
        item.setName(size.size_name);
        item.setSlug(size.size_seqno);
        // Marked selected and not empty, so the size passes the filter in toOrderFlavor when the
        // order is built.
        item.setQuantity(1);
        item.setSelect(true);
        item.setEmpty(false);

        return item;
    }

    /**
     * Options are grouped by their flavor's key, and groups are numbered in the order they first
     * appear. Options in flavors A, B and A give group A sort number 1 with two items, and group B
     * sort number 2.
     */
    private ConcurrentMap<String, RestaurantsMenuItemsubchoices> toOptionSubchoices(Menu menu) {
        ConcurrentMap<String, RestaurantsMenuItemsubchoices> subchoicesMap =
                new ConcurrentHashMap<>();

        int subchoiceSortNumber = 1;

        for (Menu.Option option : menu.options) {
            RestaurantsMenuItemsubchoices subchoices = toFlavorSubchoices(option);
            RestaurantsMenuItemsubchoicesItem item = toOptionItem(option);

            String key = subchoices.key();
            // Only the first option of a flavor creates the group. Later ones add to it, so the
            // group object built for them is dropped.
            if (!subchoicesMap.containsKey(key)) {
                subchoices.setSortNumber(subchoiceSortNumber);

                subchoicesMap.put(key, subchoices);

                subchoiceSortNumber++;
            }

            RestaurantsMenuItemsubchoices cartSubchoices = subchoicesMap.get(key);
            cartSubchoices.getSubchoices().add(item);
        }

        return subchoicesMap;
    }

    private RestaurantsMenuItemsubchoices toFlavorSubchoices(Menu.Option option) {
        RestaurantsMenuItemsubchoices subchoices = new RestaurantsMenuItemsubchoices();
        subchoices.setName(option.flavor_name);
        subchoices.setSlug(option.flavor_slug);
        subchoices.setSubchoices(new ArrayList<RestaurantsMenuItemsubchoicesItem>());

        return subchoices;
    }

    private RestaurantsMenuItemsubchoicesItem toOptionItem(Menu.Option option) {
        RestaurantsMenuItemsubchoicesItem item = new RestaurantsMenuItemsubchoicesItem();
        item.setPrice(option.option_price);
        item.setName(option.option_name);
        item.setSlug(option.s_opt_seqno);
        item.setQuantity(option.option_quantity);
        // Like sizes, past options are treated as chosen so that they reach the order.
        item.setSelect(true);
        item.setEmpty(false);

        return item;
    }

    /**
     * Starts the request only for a logged-in user and only when none is pending. Logging out does
     * not cancel a request already running.
     */
    public void onSessionChanged(UserSession userSession) {
        if (userSession.isLoggedIn()) {
            if (requestDisposable == null) {
                requestDisposable = getRepo().requestAction(userSession.getUser().m_usrcode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            // Cleared on both success and error so that the next session change
                            // can send a new request.
                            requestDisposable = null;
                        }, e -> requestDisposable = null);
            }
        }
    }

    @Override
    public void onViewDestroy() {
        // Disposes the pending request with the view, so its callbacks never run afterwards.
        if (requestDisposable != null) {
            requestDisposable.dispose();
            requestDisposable = null;
        }

        super.onViewDestroy();
    }

    /**
     * Unchecked, so the Rx map and zip lambdas can throw it and it reaches the error callback.
     * Only the fields for the chosen constructor are set, and the rest default to 0 or "".
     */
    private static class CartOrderException extends IllegalStateException {
        private final Validation validation;
        private final int minPrice;
        private final String shopCode;

        CartOrderException(Validation validation) {
            this.validation = validation;
            this.minPrice = 0;
            this.shopCode = "";
        }

        /**
         * The int is the minimum order price that handleOrderError shows for
         * ORDER_LOWER_THAN_MIN_PRICE.
         */
        CartOrderException(Validation validation, int error) {
            this.validation = validation;
            this.minPrice = error;
            this.shopCode = "";
        }

        /**
         * The message becomes the exception message, and the shop code is read back through
         * getShopCode2.
         */
        CartOrderException(Validation validation, String error, String shopCode) {
            super(error);
            this.validation = validation;
            this.minPrice = 0;
            this.shopCode = shopCode;
        }

        Validation getValidation() {
            return validation;
        }

        int getMinPrice() {
            return minPrice;
        }

        String getShopCode2() {
            return shopCode;
        }
    }

    /**
     * ORDER_ values come from placeOrder and are handled by handleOrderError. REORDER_ values come
     * from validateReorder and are handled by handleReorderError.
     */
    private enum Validation {
        ORDER_ONLY_LIQUOR,
        ORDER_EXCEED_MAX_PRICE_FOR_LIQUOR,
        ORDER_LOWER_THAN_MIN_PRICE,
        ORDER_EMPTY_CART,
        ORDER_NO_DELIVERY_RANGE,
        REORDER_NOT_MOBILE_ORDER,
        REORDER_CART_IS_NOT_EMPTY,
        REORDER_SHOP_IS_NOT_SUPPORT_MOBILE_ORDER,
        REORDER_MENU_INFO_CHANGED
    }
}
