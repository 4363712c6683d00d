package norsavio.baedaltong.season2.app.model;

import org.parceler.Parcel;

/**
 * One option of a menu's choice group. empty marks the placeholder "none" option of an optional
 * group; a selected option counts once unless its quantity is raised.
 */
@Parcel
public class RestaurantsMenuItemsubchoicesItem {

    private String name;

    private String slug;

    private int price;

    private int quantity;

    private boolean select;

    private boolean empty;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public void setSelectAndQuantity(boolean select) {
        this.select = select;
        this.quantity = select ? 1 : 0;
    }
}
