/*
 * Holds one shop entry's fields, mostly strings plus a few ints and one float, exposed through
 * getters, with setters for only five properties. Those five (orderBy, userTalkNum, bossTalkNum,
 * OcbYN, fSeqNo) are exactly what ShopV2$$Parcelable writes and restores. Every other field comes
 * back null, 0 or 0.0 after a parcel round trip. toString lists every field.
 */
package norsavio.baedaltong.season2.app.model;

import org.parceler.Parcel;

/**
 * ShopV2$$Parcelable.read builds instances with new ShopV2(), so the class needs a no-argument
 * constructor; declaring only constructors with parameters would break that call.
 */
@Parcel
public class ShopV2 {

  /**
   * Shop type string values; nothing in this class reads them, and shopType itself has no setter
   * here.
   */
  public static final String SHOP_TYPE_LISTING = "listing";
  public static final String SHOP_TYPE_PREMIUM = "premium";

  public static final String SHOP_TYPE_PREMIUM_PLUS = "premiumPlus";

  public static final String SHOP_TYPE_PREMIUM_OCB = "premiumPOCB";

  public static final String SHOP_TYPE_STORE = "store";

  public static final String SHOP_TYPE_YGY = "ygy";

  /**
   * Like most fields here it has only a getter, so it is not restored when unparceled through
   * ShopV2$$Parcelable.
   */
  private String shopType;

  private String cescoYN;

  private String standOutYN;

  private String sCode;

  private String sName;

  private int OCBlastSum;

  private float average;

  private String telNowOpenYn;

  private String sBestImage;

  private String onlineOrderYN;

  private String sBaedalYN;

  private int minOrderPrice;

  /**
   * longiTude and latiTude are kept as strings, so any caller doing arithmetic on them must parse
   * them first.
   */
  private String longiTude;

  private String latiTude;

  private String category;

  private String subCategory;

  private String imgCnt;

  private String telNum;

  private String storeCouponYN;

  /**
   * Set through setOrderBy and carried as the fourth value in the ShopV2$$Parcelable layout.
   */
  private String orderBy;

  private int orderCnt;

  /**
   * userTalkNum and bossTalkNum are the two ints at the head of the ShopV2$$Parcelable layout, in
   * this order.
   */
  private int userTalkNum;

  private int bossTalkNum;

  private String OcbYN;

  private String fSeqNo;

  private String bestMobilePayYN;

  private String newStoreYN;

  public String getShopType() {
    return shopType;
  }

  public String getCescoYN() {
    return cescoYN;
  }

  public String getStandOutYN() {
    return standOutYN;
  }

  public String getsCode() {
    return sCode;
  }

  public String getsName() {
    return sName;
  }

  public int getOCBlastSum() {
    return OCBlastSum;
  }

  public float getAverage() {
    return average;
  }

  public String getTelNowOpenYn() {
    return telNowOpenYn;
  }

  public String getsBestImage() {
    return sBestImage;
  }

  public String getOnlineOrderYN() {
    return onlineOrderYN;
  }

  public int getMinOrderPrice() {
    return minOrderPrice;
  }

  public String getLongiTude() {
    return longiTude;
  }

  public String getLatiTude() {
    return latiTude;
  }

  public String getCategory() {
    return category;
  }

  public String getSubCategory() {
    return subCategory;
  }

  public String getImgCnt() {
    return imgCnt;
  }

  public String getTelNum() {
    return telNum;
  }

  public String getStoreCouponYN() {
    return storeCouponYN;
  }

  public void setOrderBy(String orderBy) {
    this.orderBy = orderBy;
  }

  public String getOrderBy() {
    return orderBy;
  }

  public int getOrderCnt() {
    return orderCnt;
  }

  public String getsBaedalYN() {
    return sBaedalYN;
  }

  public int getUserTalkNum() {
    return userTalkNum;
  }

  public void setUserTalkNum(int userTalkNum) {
    this.userTalkNum = userTalkNum;
  }

  public int getBossTalkNum() {
    return bossTalkNum;
  }

  public void setBossTalkNum(int bossTalkNum) {
    this.bossTalkNum = bossTalkNum;
  }

  public String getOcbYN() {
    return OcbYN;
  }

  /**
   * The field name starts with a capital O while the parameter does not, so the assignment needs
   * no this.
   */
  public void setOcbYN(String ocbYN) {
    OcbYN = ocbYN;
  }

  public String getfSeqNo() {
    return fSeqNo;
  }

  public void setfSeqNo(String fSeqNo) {
    this.fSeqNo = fSeqNo;
  }

  public String getBestMobilePayYN() {
    return bestMobilePayYN;
  }

  public String getNewStoreYN() {
    return newStoreYN;
  }

  @Override
  public String toString() {
    // Builds the text from the fields directly, not through getters; string values are quoted, and
    // null ones print as null.
    return "ShopV2{" +
      "shopType='" + shopType + '\'' +
      ", cescoYN='" + cescoYN + '\'' +
      ", standOutYN='" + standOutYN + '\'' +
      ", sCode='" + sCode + '\'' +
      ", sName='" + sName + '\'' +
      ", OCBlastSum=" + OCBlastSum +
      ", average=" + average +
      ", telNowOpenYn='" + telNowOpenYn + '\'' +
      ", sBestImage='" + sBestImage + '\'' +
      ", onlineOrderYN='" + onlineOrderYN + '\'' +
      ", sBaedalYN='" + sBaedalYN + '\'' +
      ", minOrderPrice=" + minOrderPrice +
      ", longiTude='" + longiTude + '\'' +
      ", latiTude='" + latiTude + '\'' +
      ", category='" + category + '\'' +
      ", subCategory='" + subCategory + '\'' +
      ", imgCnt='" + imgCnt + '\'' +
      ", telNum='" + telNum + '\'' +
      ", storeCouponYN='" + storeCouponYN + '\'' +
      ", orderBy='" + orderBy + '\'' +
      ", orderCnt=" + orderCnt +
      ", userTalkNum=" + userTalkNum +
      ", bossTalkNum=" + bossTalkNum +
      ", OcbYN='" + OcbYN + '\'' +
      ", fSeqNo='" + fSeqNo + '\'' +
      ", bestMobilePayYN='" + bestMobilePayYN + '\'' +
      ", newStoreYN='" + newStoreYN + '\'' +
      '}';
  }
}
