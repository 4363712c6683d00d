/*
 * Models a checkout order as a tree: the order holds its shop and tracking fields and a list of
 * Item. Each Item is a menu with price, quantity and a list of Flavor groups, and each Flavor
 * holds a list of selected Items options. getTotalPrice walks that tree, asking each Item for its
 * own total, and toJsonString turns the whole tree into JSON with Gson under the @SerializedName
 * keys. The fields stay package-visible, and the Parcel wrapper copies each level through the
 * getters and setters.
 */
package norsavio.baedaltong.season2.app.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

/**
 * An order built from the cart for checkout: the shop, the tracking fields taken from the first
 * cart entry, and one Item per cart menu with its chosen options. Sent to the payment page as JSON
 * (toJsonString) and passed between screens with Parceler.
 */
@Parcel
public class RestaurantsOrder {
    /**
     * JSON key s_code; Item has its own s_code field, which is set separately.
     */
    @SerializedName("s_code")
    String shopCode;
    @SerializedName("c_category")
    String clickedCategory;
    @SerializedName("standout_yn")
    String standoutYn;
    /**
     * Gson serializes this as the enum constant, and the Parcel wrapper writes it as its name().
     */
    @SerializedName("shop_ad_type")
    ShopAdType shopAdType;
    @SerializedName("item")
    List<Item> item;

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getClickedCategory() {
        return clickedCategory;
    }

    public void setClickedCategory(String clickedCategory) {
        this.clickedCategory = clickedCategory;
    }

    public String getStandoutYn() {
        return standoutYn;
    }

    public void setStandoutYn(String standoutYn) {
        this.standoutYn = standoutYn;
    }

    public ShopAdType getShopAdType() {
        return shopAdType;
    }

    public void setShopAdType(ShopAdType shopAdType) {
        this.shopAdType = shopAdType;
    }

    public List<Item> getItem() {
        return item;
    }

    public void setItem(List<Item> item) {
        this.item = item;
    }
    /**
     * The order total as the cart counts it: each menu's price plus its selected options, times
     * its quantity. Example: 8000 + 500 x 2, quantity 2, gives 18000.
     */
    public int getTotalPrice() {
        int total = 0;
        // A null item list totals 0; so does an empty one, since the loop adds nothing.
        if (item == null) {
            return total;
        }
        for (Item orderItem : item) {
            total += orderItem.getTotalPrice();
        }
        return total;
    }

    public String toJsonString() {
        // Creates a new Gson with default settings; by Gson's default, null fields are left out of
        // the JSON rather than written as null.
        return new Gson().toJson(this);
    }

    /**
     * One cart menu.
     */
    @Parcel
    public static class Item {
        @SerializedName("s_code")
        String shopCode;
        @SerializedName("s_menu_seqno")
        String menuSequenceNo;
        @SerializedName("s_menu_name")
        String menuName;
        @SerializedName("s_menu_price")
        int menuPrice;
        @SerializedName("menu_quantity")
        int menuQuantity;
        @SerializedName("flavor")
        List<Flavor> flavor;

        public String getShopCode() {
            return shopCode;
        }

        public void setShopCode(String shopCode) {
            this.shopCode = shopCode;
        }

        public String getMenuSequenceNo() {
            return menuSequenceNo;
        }

        public void setMenuSequenceNo(String menuSequenceNo) {
            this.menuSequenceNo = menuSequenceNo;
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public int getMenuPrice() {
            return menuPrice;
        }

        public void setMenuPrice(int menuPrice) {
            this.menuPrice = menuPrice;
        }

        public int getMenuQuantity() {
            return menuQuantity;
        }

        public void setMenuQuantity(int menuQuantity) {
            this.menuQuantity = menuQuantity;
        }

        public List<Flavor> getFlavor() {
            return flavor;
        }

        public void setFlavor(List<Flavor> flavor) {
            this.flavor = flavor;
        }

        /**
         * Adds every option's price times its own quantity to the menu price, then multiplies by
         * the menu quantity. Example: menu 12000, options 1000 x 1 and 500 x 0, and quantity 3
         * give (12000 + 1000) x 3 = 39000. A null flavor list adds nothing, and a menu quantity of
         * 0 gives 0.
         */
        int getTotalPrice() {
            int price = menuPrice;
            if (flavor != null) {
                for (Flavor orderFlavor : flavor) {
                    // A group with no option list is skipped instead of failing the loop.
                    if (orderFlavor.getItems() == null) {
                        continue;
                    }
                    for (Items option : orderFlavor.getItems()) {
                        price += option.getPrice() * option.getQuantity();
                    }
                }
            }
            return price * menuQuantity;
        }
    }

    /**
     * One subchoice group of a menu (e.g. size) with its selected options.
     */
    @Parcel
    public static class Flavor {
        @SerializedName("name")
        String name;
        @SerializedName("slug")
        String slug;
        @SerializedName("items")
        List<Items> items;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSlug() {
            return slug;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

        public List<Items> getItems() {
            return items;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }
    }

    /**
     * One selected option of a subchoice group.
     */
    @Parcel
    public static class Items {
        @SerializedName("name")
        String name;
        @SerializedName("slug")
        String slug;
        /**
         * Unit price of the option; the menu total multiplies it by quantity, then by the menu
         * quantity.
         */
        @SerializedName("price")
        int price;
        /**
         * How many of this option are chosen; 0 contributes nothing to the total.
         */
        @SerializedName("quantity")
        int quantity;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSlug() {
            return slug;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
}
