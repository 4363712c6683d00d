/*
 * Holds one menu item as Gson parses it from JSON, with the @Parcel annotation making it usable by
 * RestaurantsMenuItem$$Parcelable. Besides plain fields it keeps two display strings, sizeText and
 * optionText, which sizeText() and optionText() derive from the subchoice group whose slug is
 * "size" or "option". Both derive the string by joining the non-empty names of that group's
 * entries with " | ". The derived strings are only refreshed when those methods are called, so
 * after setSubchoices they must be called again to match.
 */
package norsavio.baedaltong.season2.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

import norsavio.baedaltong.season2.util.ArrayUtils;
import norsavio.baedaltong.season2.util.StringUtils;

/**
 * 개별 메뉴 아이템
 */

@Parcel
public class RestaurantsMenuItem {

    /**
     * Gson maps the JSON key top_displayed_item_order onto this field.
     */
    @SerializedName("top_displayed_item_order")
    private String topDisplayedItemOrder;

    // 섹션
    private String section;

    // 설명
    private String description;

    // 메뉴 이름
    private String name;

    // 가격
    private int price;

    // 부제목
    private String subtitle;

    // 메뉴 순서 코드
    private String slug;

    // 사용자의 메뉴 선택 목록
    private List<RestaurantsMenuItemsubchoices> subchoices;

    /**
     * Filled from the JSON key one_dish.
     */
    @SerializedName("one_dish")
    private boolean oneDish;

    // 주류 메뉴 여부
    private boolean isLiquorMenu = false;

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public boolean isOneDish() {
        return oneDish;
    }

    public void setOneDish(boolean oneDish) {
        this.oneDish = oneDish;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<RestaurantsMenuItemsubchoices> getSubchoices() {
        return subchoices;
    }

    public void setSubchoices(List<RestaurantsMenuItemsubchoices> subchoices) {
        this.subchoices = subchoices;
    }

    public String getTopDisplayedItemOrder() {
        return topDisplayedItemOrder;
    }

    public void setTopDisplayedItemOrder(String topDisplayedItemOrder) {
        this.topDisplayedItemOrder = topDisplayedItemOrder;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isLiquorMenu() {
        return isLiquorMenu;
    }

    public void setLiquorMenu(boolean isLiquorMenu) {
        this.isLiquorMenu = isLiquorMenu;
    }


    /**
     * Either set directly or recomputed by sizeText(); it is also carried through the parcel, so a
     * read item keeps it without recomputing.
     */
    private String sizeText;

    public String getSizeText() {
        return sizeText;
    }

    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    /**
     * Recomputes from the current subchoices; yields "" when there is no group with slug "size".
     */
    public void sizeText() {
        setSizeText(getSizeAndOptionText(getSubchoices(), "size"));
    }

    private String optionText;

    public String getOptionText() {
        return optionText;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    /**
     * Same as sizeText() but for the group with slug "option".
     */
    public void optionText() {
        setOptionText(getSizeAndOptionText(getSubchoices(), "option"));
    }

    /**
     * Returns the text of the first group whose slug equals sizeOrOption; later groups with the
     * same slug are ignored, null groups are skipped, and a null slug never matches.
     */
    private String getSizeAndOptionText(List<RestaurantsMenuItemsubchoices> subChoices, String sizeOrOption) {

        if (ArrayUtils.isNotEmpty(subChoices)) {

            for (RestaurantsMenuItemsubchoices choice : subChoices) {
                if (null != choice) {
                    if (sizeOrOption.equals(choice.getSlug())) {
                        return getTextFromSubChoice(choice.getSubchoices());
                    }
                }
            }
        }
        // Reached when the list is empty or no group matches, so callers get "" rather than null.
        return "";
    }

    /**
     * Joins entry names in list order, skipping null entries and names StringUtils.isEmpty
     * rejects; for example names "Large" and "Extra" give "Large | Extra".
     */
    private String getTextFromSubChoice(List<RestaurantsMenuItemsubchoicesItem> subChoicesItem) {

        // An empty entry list gives "" without building the join.
        if (ArrayUtils.isEmpty(subChoicesItem)) {
            return "";
        }

        List<String> dataList = new ArrayList<>();

        // subChoices item 의 name 을 추출
        for (RestaurantsMenuItemsubchoicesItem item : subChoicesItem) {
            if (null != item) {
                if (!StringUtils.isEmpty(item.getName())) {
                    dataList.add(item.getName());
                }
            }
        }
        return StringUtils.join(" | ", dataList);
    }
}
