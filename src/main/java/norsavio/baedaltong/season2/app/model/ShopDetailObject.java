/*
 * Holds a shop as the app uses it, with flags as booleans, counts and money as ints and the rating
 * as a float. It is filled from up to three sources. setShopConfig copies name, code, ad and
 * category settings from a ShopConfig, setShopDetail converts every field of a server ShopDetail,
 * and setStoreInfo copies five fields from a past order's store info. All three write shopName and
 * shopCode; setStoreInfo also overlaps with setShopDetail on minimumOrderPrice and deliveryFee,
 * and with setShopConfig on clickedCategory, so whichever runs last decides those values. @Parcel
 * lets Parceler pass it through ShopDetailObject$$Parcelable, which builds it with the no-argument
 * constructor and refills it through the setters.
 */
package norsavio.baedaltong.season2.app.model;

import org.parceler.Parcel;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.manager.category.CategoryFoodCode;
import norsavio.baedaltong.season2.util.NumberUtils;
import norsavio.baedaltong.season2.util.StringUtils;
import norsavio.baedaltong.season2.util.YnUtils;

@Parcel
public class ShopDetailObject
{
    /**
     * String fields start as "" rather than null. The conversion methods pass incoming strings
     * through StringUtils.trimOrEmpty, while the plain setters store their argument as given.
     */
    private String shopCode = "";             // 가게코드
    private String shopName = "";             // 가게이름

    /**
     * Parsed from the string average with 0f as the fallback in setShopDetail; the parcel carries
     * it as a float.
     */
    private float average;                      // 평점
    private int averageNum;                     // 누적평가건수

    /**
     * Stored as a boolean; the Y/N string form exists only in ShopDetail and is converted by
     * YnUtils.isYes.
     */
    private boolean leafletYn;                  // 전단지업체 포함 유무, "Y", "N"
    private String shopCeoNotice = "";            // 가게사장님의 한마디
    private String shopCeoNoticeTime = "";        // 가게사장님의 한마디 등록 시간
    private String shopPhoneNumber = "";          // 가게전화번호

    private int minimumOrderPrice;              // 최소주문금액
    private boolean mobileOrderYn;              // 온라인(모바일) 주문 가능여부
    private boolean deliveryManOrderYn;         // 배달원 주문여부

    private int orderSum;                       // 주문횟수

    private int repeatOrderPercent;             // 이전에 주문했던 손님의 재주문율

    private boolean favoriteYn;                 // 즐겨찾기여부
    private boolean foodOrigin;                 // 식재료 원산지표기 대상여부
    private String allergy = "";                      // 알레르기 정보
    private String nutrition = "";                    // 영양 정보
    /**
     * Set only when ShopDetail carries a Franchise object, and then together with allergy and
     * nutrition.
     */
    private boolean isFranchise;                        // 가맹점 여부
    /**
     * True when the server platform equals "ygy" ignoring case; for example "YGY" gives true, and
     * null or "ygyx" gives false.
     */
    private boolean isYgyPlatform;              // ygy 플랫폼 업소 여부

    /**
     * Starts as the code of CategoryFoodCode.NONE; setShopConfig and setStoreInfo both overwrite
     * it with a trimmed incoming value.
     */
    private String clickedCategory = CategoryFoodCode.NONE.getCode();       // 클릭했던 카테고리 이름

    /**
     * Kept as a Y/N string, unlike the boolean flags; setShopConfig fills it with YnUtils.toYn of
     * the config's getStandOut() value.
     */
    private String standoutYn = "N";            // 광고 업소 여부
    /**
     * setShopConfig assigns the config's value without a null check, so this can become null; the
     * parcel code writes and restores null for it.
     */
    private ShopAdType shopAdType = ShopAdType.NONE;            // 광고 타입

    private boolean nowOpenYn;                  // 영업중인지 유무, "Y", "N"
    private boolean savePointYn;                // * 적립제도 유무, "Y", "N"
    private int deliveryFee;                    // 배달비

    private boolean newShopOpenYn;              // 신규업소 등록 유무

    private boolean singleDeliveryYn;           // 1인분 가능유무, "Y", "N"
    private boolean mobileBestYn;               // 모바일베스트가맹점 유무, "Y", "N"

    /**
     * Stays 0 until setShopConfig sees isShowReviewTab() true, after which it holds a string
     * resource id. A later setShopConfig with the flag false keeps that earlier id.
     */
    private int selectTabTextId = 0;
    /**
     * Has no setter; setShopDetail replaces the whole object with the result of
     * CouponInfoKt.bindToCouponInfo.
     */
    private CouponInfo couponInfo = new CouponInfo();

    /**
     * ShopDetailObject$$Parcelable.read creates instances through this constructor before calling
     * the setters, so it must stay public and take no arguments.
     */
    public ShopDetailObject(){};

    /**
     * Copies the list-level settings of a shop. shopConfig cannot be null, since its getters are
     * called directly.
     */
    public void setShopConfig(ShopConfig shopConfig)
    {
        shopName = StringUtils.trimOrEmpty(shopConfig.getShopName());
        shopCode = StringUtils.trimOrEmpty(shopConfig.getShopCode());
        standoutYn = YnUtils.toYn(shopConfig.getStandOut());
        clickedCategory = StringUtils.trimOrEmpty(shopConfig.getClickedCategory());

        shopAdType = shopConfig.getShopAdType();

        // selectTabTextId is only ever set to the review tab string here and is never reset.
        if (shopConfig.isShowReviewTab())
        {
            selectTabTextId = R.string.btn_detail_section_review;
        }
    }

    /**
     * Converts every field of a server ShopDetail: Y/N strings through YnUtils.isYes, numeric
     * strings through NumberUtils.parseOrDefault with 0 or 0f as fallback, and text through
     * trimOrEmpty. It leaves clickedCategory, standoutYn, shopAdType and selectTabTextId alone, so
     * values set by setShopConfig survive this call.
     */
    public void setShopDetail(final ShopDetail shopDetail)
    {
        setLeafletYn(YnUtils.isYes(shopDetail.getLeafletYn()));
        // equalsIgnoreCase is called on the literal, so a null platform gives false instead of
        // throwing.
        setYgyPlatform("ygy".equalsIgnoreCase(shopDetail.getPlatform()));
        Franchise franchise = shopDetail.getFranchise();
        // Without a Franchise, nutrition, allergy and isFranchise keep what they held before,
        // which is "", "" and false on a new instance.
        if(franchise != null) {
            setNutrition(StringUtils.trimOrEmpty(franchise.getNutrition()));
            setFranchise(YnUtils.isYes(franchise.getFranchiseEnableYn()));
            setAllergy(StringUtils.trimOrEmpty(franchise.getAllergy()));
        }
        setFavoriteYn(YnUtils.isYes(shopDetail.getFavoriteYn()));
        setNewShopOpenYn(YnUtils.isYes(shopDetail.getOpenUpYn()));
        setShopCode(StringUtils.trimOrEmpty(shopDetail.getShopCode()));
        setShopCeoNoticeTime(StringUtils.trimOrEmpty(shopDetail.getStoreCeoNoticeDtm()));
        setRepeatOrderPercent(NumberUtils.parseOrDefault(shopDetail.getRepeatOrder(), 0));
        setOrderSum(NumberUtils.parseOrDefault(shopDetail.getShopOrderSum(), 0));
        setNowOpenYn(YnUtils.isYes(shopDetail.getNowOpenYn()));
        setSavePointYn(YnUtils.isYes(shopDetail.getSavePointYn()));
        setMobileOrderYn(YnUtils.isYes(shopDetail.getOnlineOrderYn()));
        setMinimumOrderPrice(NumberUtils.parseOrDefault(shopDetail.getLeastOrderMoney(), 0));
        setShopName(StringUtils.trimOrEmpty(shopDetail.getShopName()));
        setFoodOrigin(YnUtils.isYes(shopDetail.getFoodOrigin()));
        setSingleDeliveryYn(YnUtils.isYes(shopDetail.getSingleDeliveryYn()));
        setShopCeoNotice(StringUtils.trimOrEmpty(shopDetail.getStoreCeoNotice()));
        setMobileBestYn(YnUtils.isYes(shopDetail.getMobileBestYn()));
        setDeliveryFee(NumberUtils.parseOrDefault(shopDetail.getDeliveryFee(), 0));
        setAverageNum(NumberUtils.parseOrDefault(shopDetail.getAverageNum(), 0));
        // Uses the float fallback 0f rather than 0, since average is a float rating.
        setAverage(NumberUtils.parseOrDefault(shopDetail.getAverage(), 0f));
        setDeliveryManOrderYn(YnUtils.isYes(shopDetail.getDeliveryOrderYn()));
        setShopPhoneNumber(StringUtils.trimOrEmpty(shopDetail.getShopTel()));
        // Replaces couponInfo outright, so the CouponInfo created with the instance is discarded.
        couponInfo = CouponInfoKt.bindToCouponInfo(shopDetail.getCouponInfoEntity());
    }

    /**
     * Fills only code, name, minimum order, category and delivery fee from a past order's store
     * info; every other field keeps its value. Returns this, so the call can be chained after the
     * constructor.
     */
    public ShopDetailObject setStoreInfo(final OrderedItem.StoreInfo storeInfo){
        shopCode = StringUtils.trimOrEmpty(storeInfo.s_code);
        shopName = StringUtils.trimOrEmpty(storeInfo.s_name);
        minimumOrderPrice = NumberUtils.parseOrDefault(storeInfo.s_least_order_money, 0);
        clickedCategory = StringUtils.trimOrEmpty(storeInfo.c_category);
        // Assigned as it is, without parsing, unlike s_least_order_money above.
        deliveryFee = storeInfo.deliveryFee;
        return this;
    }

    public boolean isNowOpenYn()
    {
        return nowOpenYn;
    }

    public void setNowOpenYn(boolean nowOpenYn)
    {
        this.nowOpenYn = nowOpenYn;
    }

    public String getShopCode()
    {
        return shopCode;
    }

    public void setShopCode(String shopCode)
    {
        this.shopCode = shopCode;
    }

    public String getShopName()
    {
        return shopName;
    }

    public void setShopName(String shopName)
    {
        this.shopName = shopName;
    }

    public float getAverage()
    {
        return average;
    }

    public void setAverage(float average)
    {
        this.average = average;
    }

    public int getAverageNum()
    {
        return averageNum;
    }

    public void setAverageNum(int averageNum)
    {
        this.averageNum = averageNum;
    }

    public boolean isLeafletYn()
    {
        return leafletYn;
    }

    public void setLeafletYn(boolean leafletYn)
    {
        this.leafletYn = leafletYn;
    }

    public String getShopCeoNotice()
    {
        return shopCeoNotice;
    }

    public void setShopCeoNotice(String shopCeoNotice)
    {
        this.shopCeoNotice = shopCeoNotice;
    }

    public String getShopCeoNoticeTime()
    {
        return shopCeoNoticeTime;
    }

    public void setShopCeoNoticeTime(String shopCeoNoticeTime)
    {
        this.shopCeoNoticeTime = shopCeoNoticeTime;
    }

    public String getShopPhoneNumber()
    {
        return shopPhoneNumber;
    }

    public void setShopPhoneNumber(String shopPhoneNumber)
    {
        this.shopPhoneNumber = shopPhoneNumber;
    }

    public int getMinimumOrderPrice()
    {
        return minimumOrderPrice;
    }

    public void setMinimumOrderPrice(int minimumOrderPrice)
    {
        this.minimumOrderPrice = minimumOrderPrice;
    }

    public boolean isMobileOrderYn()
    {
        return mobileOrderYn;
    }

    public void setMobileOrderYn(boolean mobileOrderYn)
    {
        this.mobileOrderYn = mobileOrderYn;
    }

    public int getOrderSum()
    {
        return orderSum;
    }

    public void setOrderSum(int orderSum)
    {
        this.orderSum = orderSum;
    }

    public int getRepeatOrderPercent()
    {
        return repeatOrderPercent;
    }

    public void setRepeatOrderPercent(int repeatOrderPercent)
    {
        this.repeatOrderPercent = repeatOrderPercent;
    }

    public boolean isFavoriteYn()
    {
        return favoriteYn;
    }

    public void setFavoriteYn(boolean favoriteYn)
    {
        this.favoriteYn = favoriteYn;
    }

    public boolean isFoodOrigin()
    {
        return foodOrigin;
    }

    public void setFoodOrigin(boolean foodOrigin)
    {
        this.foodOrigin = foodOrigin;
    }

    public String getAllergy()
    {
        return allergy;
    }

    public void setAllergy(String allergy)
    {
        this.allergy = allergy;
    }

    public String getNutrition()
    {
        return nutrition;
    }

    public void setNutrition(String nutrition)
    {
        this.nutrition = nutrition;
    }

    public boolean isFranchise()
    {
        return isFranchise;
    }

    public void setFranchise(boolean isFranchise)
    {
        this.isFranchise = isFranchise;
    }

    public boolean isYgyPlatform()
    {
        return isYgyPlatform;
    }

    public void setYgyPlatform(boolean isYgyPlatform)
    {
        this.isYgyPlatform = isYgyPlatform;
    }

    public String getClickedCategory()
    {
        return clickedCategory;
    }

    public void setClickedCategory(String clickedCategory)
    {
        this.clickedCategory = clickedCategory;
    }

    public String getStandoutYn()
    {
        return standoutYn;
    }

    public void setStandoutYn(String standoutYn)
    {
        this.standoutYn = standoutYn;
    }

    public ShopAdType getShopAdType()
    {
        return shopAdType;
    }

    public void setShopAdType(ShopAdType shopAdType)
    {
        this.shopAdType = shopAdType;
    }

    public int getDeliveryFee()
    {
        return deliveryFee;
    }

    public void setDeliveryFee(int deliveryFee)
    {
        this.deliveryFee = deliveryFee;
    }

    public boolean isNewShopOpenYn()
    {
        return newShopOpenYn;
    }

    public void setNewShopOpenYn(boolean newShopOpenYn)
    {
        this.newShopOpenYn = newShopOpenYn;
    }

    public boolean isSavePointYn()
    {
        return savePointYn;
    }

    public void setSavePointYn(boolean savePointYn)
    {
        this.savePointYn = savePointYn;
    }

    public boolean isSingleDeliveryYn()
    {
        return singleDeliveryYn;
    }

    public void setSingleDeliveryYn(boolean singleDeliveryYn)
    {
        this.singleDeliveryYn = singleDeliveryYn;
    }

    public boolean isMobileBestYn()
    {
        return mobileBestYn;
    }

    public void setMobileBestYn(boolean mobileBestYn)
    {
        this.mobileBestYn = mobileBestYn;
    }

    public boolean isDeliveryManOrderYn()
    {
        return deliveryManOrderYn;
    }

    public void setDeliveryManOrderYn(boolean deliveryManOrderYn)
    {
        this.deliveryManOrderYn = deliveryManOrderYn;
    }

    public int getSelectTabTextId()
    {
        return selectTabTextId;
    }

    public void setSelectTabTextId(int selectTabTextId)
    {
        this.selectTabTextId = selectTabTextId;
    }

    /**
     * Returns the held instance itself, so changes made through it show up in this object.
     */
    public CouponInfo getCouponInfo()
    {
        return couponInfo;
    }
}
