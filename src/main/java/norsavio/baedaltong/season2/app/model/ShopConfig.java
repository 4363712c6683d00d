/*
 * Keeps the shop details a screen needs: name, code, stand-out value, clicked category, ad type
 * and whether to show the review tab. setShopV2 fills most of them from a ShopV2 record and maps
 * its shop type string onto a ShopAdType. The whole object is carried between components by
 * ShopConfig$$Parcelable.
 */
package norsavio.baedaltong.season2.app.model;

import org.parceler.Parcel;

import norsavio.baedaltong.season2.util.StringUtils;

/**
 * 매장 관련 정보들
 */

@Parcel
public class ShopConfig {

    /**
     * String fields start as "" so a new config has no null text, though setters or a parcel read
     * can still store null.
     */
    private String shopName = "";
    private String shopCode = "";
    private String standOut = "";
    private String clickedCategory = "";
    /**
     * NONE is the default until setShopV2 or a setter picks another type.
     */
    private ShopAdType shopAdType = ShopAdType.NONE;

    private boolean isShowReviewTab = false;

    public ShopConfig() {
    }

    /**
     * Copies name, code and stand-out value with nulls turned into "", then sets the ad type;
     * clickedCategory and the review-tab flag are left as they were. Returns this so calls can be
     * chained.
     */
    public ShopConfig setShopV2(ShopV2 shopV2Data) {

        setShopName(StringUtils.nullToEmpty(shopV2Data.getsName()));
        setShopCode(StringUtils.nullToEmpty(shopV2Data.getsCode()));
        setStandOut(StringUtils.nullToEmpty(shopV2Data.getStandOutYN()));

        // Matching ignores case, so "PREMIUMPLUS" also gives PREMIUM_PLUS; a null or unlisted type
        // fails every test and falls through to NONE.
        if ("premiumPlus".equalsIgnoreCase(shopV2Data.getShopType())) {
            shopAdType = ShopAdType.PREMIUM_PLUS;
        } else if ("premiumPOCB".equalsIgnoreCase(shopV2Data.getShopType())) {
            shopAdType = ShopAdType.PREMIUM_OCB;
        } else if ("premium".equalsIgnoreCase(shopV2Data.getShopType())) {
            shopAdType = ShopAdType.PREMIUM;
        } else if ("listing".equalsIgnoreCase(shopV2Data.getShopType())) {
            shopAdType = ShopAdType.LISTING;
        } else if ("ygy".equalsIgnoreCase(shopV2Data.getShopType())) {
            shopAdType = ShopAdType.YGY;
        } else if ("store".equalsIgnoreCase(shopV2Data.getShopType())) {
            shopAdType = ShopAdType.FREE;
        } else {
            shopAdType = ShopAdType.NONE;
        }

        return this;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getStandOut() {
        return standOut;
    }

    public void setStandOut(String standOut) {
        this.standOut = standOut;
    }

    public ShopAdType getShopAdType() {
        return shopAdType;
    }

    public void setShopAdType(ShopAdType shopAdType) {
        this.shopAdType = shopAdType;
    }

    public String getClickedCategory() {
        return clickedCategory;
    }

    public void setClickedCategory(String clickedCategory) {
        this.clickedCategory = clickedCategory;
    }

    public boolean isShowReviewTab() {
        return isShowReviewTab;
    }

    public void setShowReviewTab(boolean showReviewTab) {
        isShowReviewTab = showReviewTab;
    }

}
