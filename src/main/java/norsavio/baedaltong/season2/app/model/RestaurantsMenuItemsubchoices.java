/*
 * Describes one group of choices on a menu item, such as a size or option group, with its flags
 * and the entries a user can pick from. RestaurantsMenuItem finds a group by comparing its slug
 * with "size" or "option" and joins the names of its entries into display text.
 */
package norsavio.baedaltong.season2.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

/**
 * 사용자의 메뉴 선택 목록
 */
@Parcel
public class RestaurantsMenuItemsubchoices {

    // 필수 선택 여부
    private boolean mandatory;

    // 제목
    private String name;

    /**
     * Gson maps the JSON key multiple_count here.
     */
    @SerializedName("multiple_count")
    private int multipleCount;

    // 가용 가능 여부
    @SerializedName("is_available_quantity")
    private boolean isAvailableQuantity;

    // 다중 선택 여부
    private boolean multiple;

    // 선택 가능한 메뉴 코드
    private String slug;

    // 선택 가능한 메뉴 리스트
    private List<RestaurantsMenuItemsubchoicesItem> subchoices;

    // 정렬 순서
    private int sortNumber = 0;


    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMultipleCount() {
        return multipleCount;
    }

    public void setMultipleCount(int multipleCount) {
        this.multipleCount = multipleCount;
    }

    public boolean isAvailableQuantity() {
        return isAvailableQuantity;
    }

    public void setAvailableQuantity(boolean availableQuantity) {
        isAvailableQuantity = availableQuantity;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public List<RestaurantsMenuItemsubchoicesItem> getSubchoices() {
        return subchoices;
    }

    public void setSubchoices(List<RestaurantsMenuItemsubchoicesItem> subchoices) {
        this.subchoices = subchoices;
    }

    /**
     * Combines name and slug with "_", e.g. name "Size" and slug "size" give "Size_size"; a null
     * field appears as "null" under Java string concatenation.
     */
    public String key() {
        return this.name + "_" + this.slug;
    }

    public int getSortNumber() {
        return sortNumber;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

}
