/*
 * Holds the shop detail response exactly as Gson reads it from JSON. Every flag, count and amount
 * stays a raw String, and a nested Franchise and coupon entity sit alongside them. Fields with
 * @SerializedName bind to snake_case keys; the rest bind to their own field names under Gson's
 * default naming. When a key is absent, Gson leaves the field null. ShopDetailObject.setShopDetail
 * reads every field once through these getters and does all the conversion, so this class does no
 * checking of its own.
 */
package norsavio.baedaltong.season2.app.model;

import com.google.gson.annotations.SerializedName;

public class ShopDetail
{
    /**
     * Copied into ShopDetailObject.shopPhoneNumber after StringUtils.trimOrEmpty.
     */
    @SerializedName("s_tel") private String shopTel;                    // 업소전화번호
    /**
     * Passed to NumberUtils.parseOrDefault with 0 as the fallback and stored as the int
     * deliveryFee.
     */
    @SerializedName("delivery_fee") private String deliveryFee;         // 배달비
    /**
     * Becomes the int ShopDetailObject.minimumOrderPrice, again through parseOrDefault with
     * fallback 0.
     */
    @SerializedName("s_least_order_money") private String leastOrderMoney;      // 최소주문금액
    @SerializedName("s_code") private String shopCode;                  // 가게코드
    /**
     * Turned into the boolean leafletYn by YnUtils.isYes; no conversion happens here.
     */
    @SerializedName("leaflet_yn") private String leafletYn;             // 전단지업체 유무 Y, N
    @SerializedName("s_food_origin") private String foodOrigin;             // 식재료 원산지표기 대상여부 Y, N
    @SerializedName("s_name") private String shopName;              // 가게이름
    /**
     * Parsed to an int count with fallback 0, while average below is parsed to a float with
     * fallback 0f.
     */
    @SerializedName("average_num") private String averageNum;       // 누적평가건수
    /**
     * Has no annotation, so it binds to the JSON key "average".
     */
    private String average;                                         // 평점
    /**
     * Lands in ShopDetailObject.mobileOrderYn, a different name from both the key and this field.
     */
    @SerializedName("s_online_order_yn") private String onlineOrderYn;          // 온라인 주문 가능여부
    /**
     * Lands in ShopDetailObject.newShopOpenYn.
     */
    @SerializedName("open_up_yn") private String openUpYn;              // 신규업소 등록 유무
    @SerializedName("favorite_yn") private String favoriteYn;           // 즐겨찾기여부
    /**
     * Parsed into the int orderSum with fallback 0.
     */
    @SerializedName("s_order_sum") private String shopOrderSum;         // 주문횟수
    /**
     * Parsed into the int repeatOrderPercent with fallback 0.
     */
    @SerializedName("repeat_order") private String repeatOrder;         // 이전에 주문했던 손님의 재 주문율
    /**
     * Nested object with no annotation. When it is null, setShopDetail skips nutrition, allergy
     * and the franchise flag entirely, and those keep their earlier values.
     */
    private Franchise franchise;
    /**
     * Compared case-insensitively against "ygy"; a null value gives false, because
     * equalsIgnoreCase(null) returns false.
     */
    private String platform;

    /**
     * Handed whole to CouponInfoKt.bindToCouponInfo, whose result replaces
     * ShopDetailObject.couponInfo.
     */
    @SerializedName("coupon_info") private CouponInfoEntity couponInfoEntity;
    /**
     * Lands in ShopDetailObject.deliveryManOrderYn.
     */
    @SerializedName("delivery_order_yn") private String deliveryOrderYn;        // 배달원 주문여부

    private String nowOpenYn;           // 영업중인지 유무 Y, N
    @SerializedName("save_point_yn") private String savePointYn;    // * 적립제도 유무 Y, N
    @SerializedName("single_delivery_yn") private String singleDeliveryYn;      // * 1인분 가능유무 Y, N
    @SerializedName("store_ceo_notice_dtm") private String storeCeoNoticeDtm;   // * 가게사장님의 한마디 등록 시간

    @SerializedName("mobile_best_yn") private String mobileBestYn;          // * 모바일베스트가맹 유무 Y, N
    @SerializedName("store_ceo_notice") private String storeCeoNotice;  // * 가게사장님의 한마디
    public String getPlatform()
    {
        return platform;
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }


    public String getLeafletYn()
    {
        return leafletYn;
    }

    public void setLeafletYn(String leafletYn)
    {
        this.leafletYn = leafletYn;
    }

    public Franchise getFranchise()
    {
        return franchise;
    }

    public void setFranchise(Franchise franchise)
    {
        this.franchise = franchise;
    }

    public String getFavoriteYn()
    {
        return favoriteYn;
    }

    public void setFavoriteYn(String favoriteYn)
    {
        this.favoriteYn = favoriteYn;
    }

    public String getOpenUpYn()
    {
        return openUpYn;
    }

    public void setOpenUpYn(String openUpYn)
    {
        this.openUpYn = openUpYn;
    }

    public String getShopCode()
    {
        return shopCode;
    }

    public void setShopCode(String shopCode)
    {
        this.shopCode = shopCode;
    }

    public String getStoreCeoNoticeDtm()
    {
        return storeCeoNoticeDtm;
    }

    public void setStoreCeoNoticeDtm(String storeCeoNoticeDtm)
    {
        this.storeCeoNoticeDtm = storeCeoNoticeDtm;
    }

    public String getRepeatOrder()
    {
        return repeatOrder;
    }

    public void setRepeatOrder(String repeatOrder)
    {
        this.repeatOrder = repeatOrder;
    }

    public String getShopOrderSum()
    {
        return shopOrderSum;
    }

    public void setShopOrderSum(String shopOrderSum)
    {
        this.shopOrderSum = shopOrderSum;
    }

    public String getNowOpenYn()
    {
        return nowOpenYn;
    }

    public void setNowOpenYn(String nowOpenYn)
    {
        this.nowOpenYn = nowOpenYn;
    }

    public String getSavePointYn()
    {
        return savePointYn;
    }

    public void setSavePointYn(String savePointYn)
    {
        this.savePointYn = savePointYn;
    }

    public String getOnlineOrderYn()
    {
        return onlineOrderYn;
    }

    public void setOnlineOrderYn(String onlineOrderYn)
    {
        this.onlineOrderYn = onlineOrderYn;
    }

    public String getLeastOrderMoney()
    {
        return leastOrderMoney;
    }

    public void setLeastOrderMoney(String leastOrderMoney)
    {
        this.leastOrderMoney = leastOrderMoney;
    }

    public String getShopName()
    {
        return shopName;
    }

    public void setShopName(String shopName)
    {
        this.shopName = shopName;
    }

    public String getFoodOrigin()
    {
        return foodOrigin;
    }

    public void setFoodOrigin(String foodOrigin)
    {
        this.foodOrigin = foodOrigin;
    }

    public String getSingleDeliveryYn()
    {
        return singleDeliveryYn;
    }

    public void setSingleDeliveryYn(String singleDeliveryYn)
    {
        this.singleDeliveryYn = singleDeliveryYn;
    }

    public String getStoreCeoNotice()
    {
        return storeCeoNotice;
    }

    public void setStoreCeoNotice(String storeCeoNotice)
    {
        this.storeCeoNotice = storeCeoNotice;
    }

    public String getMobileBestYn()
    {
        return mobileBestYn;
    }

    public void setMobileBestYn(String mobileBestYn)
    {
        this.mobileBestYn = mobileBestYn;
    }

    public String getDeliveryFee()
    {
        return deliveryFee;
    }

    public void setDeliveryFee(String deliveryFee)
    {
        this.deliveryFee = deliveryFee;
    }

    public String getAverageNum()
    {
        return averageNum;
    }

    public void setAverageNum(String averageNum)
    {
        this.averageNum = averageNum;
    }

    public String getAverage()
    {
        return average;
    }

    public void setAverage(String average)
    {
        this.average = average;
    }

    public String getDeliveryOrderYn()
    {
        return deliveryOrderYn;
    }

    public void setDeliveryOrderYn(String deliveryOrderYn)
    {
        this.deliveryOrderYn = deliveryOrderYn;
    }

    public String getShopTel()
    {
        return shopTel;
    }

    public void setShopTel(String shopTel)
    {
        this.shopTel = shopTel;
    }

    public CouponInfoEntity getCouponInfoEntity()
    {
        return couponInfoEntity;
    }

    public void setCouponInfoEntity(CouponInfoEntity couponInfoEntity)
    {
        this.couponInfoEntity = couponInfoEntity;
    }
}
