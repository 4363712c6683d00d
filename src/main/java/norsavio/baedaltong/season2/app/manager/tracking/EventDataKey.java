/*
 * String constants naming the EventData keys that senders fill and tracker handlers read, grouped
 * under comments by the trigger they go with. The private constructor keeps the class from being
 * instantiated.
 */
package norsavio.baedaltong.season2.app.manager.tracking;

public class EventDataKey {

    private EventDataKey() {}

    // EventTrigger.SIDEBAR_CLICK_EVENT
    public static final String SIDEBAR_CLICK_LABEL              = "sideBarClickLabel";
    public static final String ON_BOARDING_NAME                 = "onBoardingName";


    // EventTrigger.USER_LOGGED_IN
    // EventTrigger.MEMBER_REGISTRATION_STARTED
    public static final String USER_ID                          = "m_usrcode";
    public static final String USER_GRADE_CODE                  = "m_grade_cd";
    public static final String USER_GRADE_ORDERS                = "orderCntForGradeCalc";
    public static final String USER_POINT_ACCUMULATE            = "totalPoint";
    public static final String USER_POINT_USABLE                = "usablePoint";
    public static final String USER_POINT_EXPIRED               = "willExpirePoint";
    public static final String USER_CALL_ORDER_COUNT            = "callOrderCount";
    public static final String USER_MOBILE_ORDER_COUNT          = "mobileOrderCount";
    public static final String USER_NOTIFICATION                = "agreePushReceived";
    public static final String USER_NEWSLETTER                  = "agreeEmailReceived";
    public static final String USER_LAST_REVIEW_POINT           = "lastReviewPoint";
    public static final String USER_EXPIRE_SECONDS              = "expireSeconds";
    /**
     * Read only by memberRegistrationStarted in AppboyTracker, which logs the social-login start
     * event when it is true.
     */
    public static final String REGISTRATION_SNS                 = "isSnsUser";


    // EventTrigger.SIDEBAR_LOAD_DATA
    public static final String COUPON_COUNT                     = "couponCount";


    // EventTrigger.TRANSACTION
    public static final String TRANSACTION_ORDER_NO             = "orderNo";
    public static final String TRANSACTION_TOTAL_PRICE          = "totalPrice";
    public static final String TRANSACTION_USER_ID              = "m_usrcode";
    public static final String TRANSACTION_SHOP_ID              = "shopId";
    public static final String TRANSACTION_SHOP_NAME            = "shopName";
    public static final String TRANSACTION_SHOP_CATEGORY        = "shopCategory";
    public static final String TRANSACTION_SHOP_SUB_CATEGORY    = "shopSubCategory";
    /**
     * The address read from this key is sent both as the last delivery address attribute and as
     * the purchase property "address".
     */
    public static final String TRANSACTION_DELIVERED_ADDRESS    = "shortDeliveredAddress";
    public static final String TRANSACTION_DELIVERED_CITY       = "deliveredCity";
    public static final String TRANSACTION_CALL_ORDER_COUNT     = "callOrderCount";
    public static final String TRANSACTION_MOBILE_ORDER_COUNT   = "mobileOrderCount";
    public static final String TRANSACTION_PAY_TYPE             = "payType";
    /**
     * The two pay amounts only decide whether the redeemed-point and redeemed-OCB events fire; any
     * value above zero counts.
     */
    public static final String TRANSACTION_ACCUMULATE_POINT     = "orderPayPoint";
    public static final String TRANSACTION_ACCUMULATE_OCB       = "orderPayOcb";


    // EventTrigger
    public static final String APP_LAST_VIEWED_RESTAURANT_ID = "app_last_viewed_restaurant_id";
    public static final String APP_LAST_VIEWED_RESTAURANT_NAME = "app_last_viewed_restaurant_name";
    public static final String APP_LAST_VIEWED_RESTAURANT_CATEGORY = "app_last_viewed_restaurant_category";
    public static final String APP_BOOKMARKED_RESTAURANT = "app_bookmarked_restaurant";
    public static final String APP_LAST_VIEWED_PRODUCT_NAME = "app_last_viewed_product_name";
    public static final String APP_LAST_VIEWED_ADD_PRODUCT_ID = "app_last_viewed_product_id";
    public static final String APP_LAST_VIEWED_RESTAURANT_MENU_NAME = "app_last_viewed_restaurant_menu_name";


}
