/*
 * Describes one group of a restaurant's menu: a display name, a slug, the items in the group, and
 * three flags marking it as a top, liquor or season group. The string constants are fixed keys
 * that this class itself never reads. RestaurantsMenu$$Parcelable copies the object only through
 * these getters and setters, so a new property needs both to survive a Parcel.
 */
package norsavio.baedaltong.season2.app.model;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class RestaurantsMenu {
    public static final String TOP_ITEMS = "top_items";
    public static final String LIQUOR_MENU = "liquor_items";
    public static final String ONEDISH_MENU = "one_dish_items";
    public static final String SEASON_ITEMS = "season_items";
    public static final String PHOTO_MENU = "photo_menu_items";
    public static final String ADDITIONAL_MENU_DISCOUNT = "additional_discount_items";

    private String name;
    private String slug;
    /**
     * All three flags start false, so a group is treated as ordinary until a setter marks it.
     */
    private boolean isTopMenu = false;  // 추천 메뉴인지 판단
    private boolean isLiquorMenu = false;   // 술 메뉴인지 판단
    private boolean isSeasonMenu = false;   // 시즌 메뉴인지
    /**
     * Stays null until setItems is called. The parcel wrapper keeps null and empty lists apart.
     */
    private List<RestaurantsMenuItem> items;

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

    public List<RestaurantsMenuItem> getItems() {
        return items;
    }

    public void setItems(List<RestaurantsMenuItem> items) {
        this.items = items;
    }

    public boolean isTopMenu() {
        return isTopMenu;
    }

    public void setTopMenu(boolean topMenu) {
        isTopMenu = topMenu;
    }

    public boolean isLiquorMenu() {
        return isLiquorMenu;
    }

    public void setLiquorMenu(boolean liquorMenu) {
        isLiquorMenu = liquorMenu;
    }

    public boolean isSeasonMenu() {
        return isSeasonMenu;
    }

    public void setSeasonMenu(boolean seasonMenu) {
        isSeasonMenu = seasonMenu;
    }
}
