/*
 * Backs one subchoice row of a cart menu. From the selected, non-empty subchoice items it builds a
 * text summary and a price, each computed on first use and kept in a field.
 */
package norsavio.baedaltong.season2.app.ui.menucart.cartorder.controller;

import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoicesItem;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract.CartOrderActivityContract;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract.CartOrderMenuContract;
import norsavio.baedaltong.season2.util.ArrayUtils;
import norsavio.baedaltong.season2.util.StringUtils;

public class CartOrderMenuViewModel
        extends BaseViewModelV2<CartOrderActivityContract.View, CartOrderMenuContract.Repo> {
    /**
     * The cached summary. A blank result is not reused, so an empty summary is rebuilt on each
     * call.
     */
    private String summary;
    /**
     * -1 marks "not computed yet", because 0 is a valid total.
     */
    private int cachedPrice;

    public CartOrderMenuViewModel(CartOrderActivityContract.View view, CartOrderMenuContract.Repo repo) {
        super(view, repo);
        summary = null;
        cachedPrice = -1;
    }

    public String getSummary() {
        if (!StringUtils.isBlank(summary)) {
            return summary;
        }

        RestaurantsMenuItemsubchoices subchoices = getRepo().getItemSubchoices();
        List<String> optionList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (RestaurantsMenuItemsubchoicesItem item : subchoices.getSubchoices()) {
            if (!item.isEmpty() && item.isSelect()) {
                // Each selected item becomes its name, plus "X" and the quantity only when the
                // quantity is above 1. Cheese with quantity 2 gives "CheeseX2"; with quantity 1 it
                // gives just "Cheese".
                sb.append(item.getName());
                int quantity = item.getQuantity();
                if (quantity > 1) {
                    sb.append("X").append(quantity);
                }
                optionList.add(sb.toString());
                sb.setLength(0);
            }
        }
        summary = StringUtils.join(", ", optionList).trim();
        return summary;
    }

    /**
     * Sums price times quantity over the selected, non-empty items: 500 × 2 plus 300 × 1 gives
     * 1300. The value is kept for the life of this instance, and loadCart builds new instances on
     * each load.
     */
    public int getTotalPrice() {
        if (cachedPrice >= 0) {
            return cachedPrice;
        }

        cachedPrice = 0;
        List<RestaurantsMenuItemsubchoicesItem> subchoicesItemList = getRepo().getItemSubchoices().getSubchoices();
        if (ArrayUtils.isNotEmpty(subchoicesItemList)) {
            for (RestaurantsMenuItemsubchoicesItem item : subchoicesItemList) {
                if (!item.isEmpty() && item.isSelect()) {
                    cachedPrice += item.getPrice() * item.getQuantity();
                }
            }
        }
        return cachedPrice;
    }
}
