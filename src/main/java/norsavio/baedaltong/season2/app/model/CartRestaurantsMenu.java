/*
 * One cart line. It holds a menu item, the option groups chosen for it and a copy of the shop's
 * details taken when the line is made. key() turns the shop, the menu and the selected options
 * into a string, and getTotalPrice() prices the line. Both walk the same option structure: groups
 * in the subchoices map, then the items of each group, of which only those that are non-empty and
 * selected count. Changes made through getSubchoices() feed straight into both results.
 */
package norsavio.baedaltong.season2.app.model;

import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import norsavio.baedaltong.season2.util.ArrayUtils;

public class CartRestaurantsMenu {

    private RestaurantsMenuItem restaurantsMenu;
    /**
     * Option groups for this line. The map is handed out as is by getSubchoices, so callers add
     * groups to it directly.
     */
    private ConcurrentHashMap<String, RestaurantsMenuItemsubchoices> subchoices = new ConcurrentHashMap<>();

    /**
     * The number of units of this line, used as the final multiplier in getTotalPrice. It starts
     * at 1.
     */
    private int quantity = 1;
    private String shopCode;
    private String shopName;
    private int minimumOrderPrice;
    private String clickedCategory;
	private String standoutYn;
	private ShopAdType shopAdType;
    private int deliveryFee;
    /**
     * A position number for ordering cart lines. It is only stored here and starts at 0.
     */
    private int sortNumber = 0;

    private Float shopRatingQuality;

    private int shopRatingQuantity;

	/**
	 * Copies the shop fields when the line is created, so later changes to the ShopDetailObject do
	 * not reach this line.
	 */
	public CartRestaurantsMenu(RestaurantsMenuItem restaurantsMenu, ShopDetailObject shopDetailObject) {
        this.restaurantsMenu = restaurantsMenu;
        this.shopCode = shopDetailObject.getShopCode();
        this.shopName = shopDetailObject.getShopName();
        this.minimumOrderPrice = shopDetailObject.getMinimumOrderPrice();
        this.clickedCategory = shopDetailObject.getClickedCategory();
		this.standoutYn = shopDetailObject.getStandoutYn();
		this.shopAdType = shopDetailObject.getShopAdType();
        this.deliveryFee = shopDetailObject.getDeliveryFee();
        this.shopRatingQuality = shopDetailObject.getAverage();
        this.shopRatingQuantity = shopDetailObject.getAverageNum();
    }

    public RestaurantsMenuItem getRestaurantsMenu() {
        return restaurantsMenu;
    }

    /**
     * Returns the live map rather than a copy, so edits change key() and getTotalPrice().
     */
    public ConcurrentMap<String, RestaurantsMenuItemsubchoices> getSubchoices() {
        return subchoices;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getShopName() {
        return shopName;
    }

    public int getMinimumOrderPrice() {
        return minimumOrderPrice;
    }

    public String getClickedCategory() {
        return clickedCategory;
    }

	public String getStandoutYn()
	{
		return standoutYn;
	}

	public ShopAdType getShopAdType()
	{
		return shopAdType;
	}

	/**
	 * The pattern is shopName_shopCode_menuName_menuSlug: then, for each group,
	 * groupName_groupSlug| followed by name_slug_quantity- for each selected item. For example,
	 * shop A, code 1, menu B/b, group G/g and item X/x with quantity 2 give "A_1_B_b:G_g|X_x_2-".
	 */
	public String key()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(shopName);
		builder.append('_');
		builder.append(shopCode);
		builder.append('_');
		builder.append(restaurantsMenu.getName());
		builder.append('_');
		builder.append(restaurantsMenu.getSlug());
        builder.append(':');
        Enumeration<RestaurantsMenuItemsubchoices> e = subchoices.elements();
        while (e.hasMoreElements())
        {
            RestaurantsMenuItemsubchoices[] subchoice = new RestaurantsMenuItemsubchoices[1];
            subchoice[0] = e.nextElement();
            builder.append(subchoice[0].getName());
            builder.append('_');
			builder.append(subchoice[0].getSlug());
            builder.append('|');

            List<RestaurantsMenuItemsubchoicesItem> subchoicesItems = subchoice[0].getSubchoices();
            // A group with no items has already added its name and slug, so it still shows in the
            // key.
            if (ArrayUtils.isEmpty((Collection) subchoicesItems))
                continue;

            for (RestaurantsMenuItemsubchoicesItem subchoicesItem : subchoicesItems)
            {
                // Items that report isEmpty are left out even when they are selected.
                if (subchoicesItem.isEmpty())
                    continue;

                if (subchoicesItem.isSelect())
                {
                    builder.append(subchoicesItem.getName());
					builder.append('_');
					builder.append(subchoicesItem.getSlug());
					builder.append('_');
                    builder.append(subchoicesItem.getQuantity());
                    builder.append('-');
                }
            }
        }
        return builder.toString();
    }
	
	/**
	 * The menu price is added to price times quantity for each selected, non-empty item, and the
	 * sum is then multiplied by the line quantity. For example, a base price of 8000 plus one item
	 * at 500 × 2 gives 9000, and with quantity 3 the result is 27000.
	 */
	public int getTotalPrice() {
		int price = restaurantsMenu.getPrice();
		Enumeration<RestaurantsMenuItemsubchoices> e = subchoices.elements();
		while (e.hasMoreElements()) {
			RestaurantsMenuItemsubchoices[] subchoice = new RestaurantsMenuItemsubchoices[1];
			subchoice[0] = e.nextElement();

			List<RestaurantsMenuItemsubchoicesItem> subchoicesItems = subchoice[0].getSubchoices();
			if (ArrayUtils.isEmpty((Collection) subchoicesItems))
				continue;
			
			for (RestaurantsMenuItemsubchoicesItem subchoicesItem : subchoicesItems) {
				if (subchoicesItem.isEmpty())
					continue;

				if (subchoicesItem.isSelect())
					price += subchoicesItem.getPrice() * subchoicesItem.getQuantity();
			}
		}

		return price * quantity;
	}

    public int getSortNumber() {
        return sortNumber;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    public int getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(int deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public Float getShopRatingQuality() {
        return shopRatingQuality;
    }

    public int getShopRatingQuantity() {
        return shopRatingQuantity;
    }

}
