/*
 * Declares the Retrofit service interface. Retrofit turns each method into one HTTP request with a
 * typed reply. Most endpoints send an ApiManager.Params map, as form fields in a form-encoded POST
 * or as query parameters in a GET. A few also take path segments, explicit query values, an
 * x-api-key header or a raw RequestBody. Observable and Single methods send their request when
 * subscribed, while Call methods send it only when the caller executes or enqueues them. Every
 * method whose reply is a BaseResult also carries the Json annotation; the rest map to Simple XML
 * classes.
 */
package norsavio.baedaltong.season2.network.api;

import io.reactivex.Observable;
import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import norsavio.baedaltong.season2.app.model.DeliveryCheckResult;
import norsavio.baedaltong.season2.app.model.PlaceResult;
import norsavio.baedaltong.season2.app.model.PromotionListData;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.network.Json;
import norsavio.baedaltong.season2.network.api.mapping.BaseData;
import norsavio.baedaltong.season2.network.api.mapping.BaseResult;
import norsavio.baedaltong.season2.network.api.mapping.CheckCallResult;
import norsavio.baedaltong.season2.network.api.mapping.CheckUserIdResult;
import norsavio.baedaltong.season2.network.api.mapping.CouponGetResult;
import norsavio.baedaltong.season2.network.api.mapping.DefaultResult;
import norsavio.baedaltong.season2.network.api.mapping.FavoriteDeleteResult;
import norsavio.baedaltong.season2.network.api.mapping.FavoriteWriteResult;
import norsavio.baedaltong.season2.network.api.mapping.FilteringResult;
import norsavio.baedaltong.season2.network.api.mapping.FindIdResult;
import norsavio.baedaltong.season2.network.api.mapping.FindPasswordResult;
import norsavio.baedaltong.season2.network.api.mapping.LoginResult;
import norsavio.baedaltong.season2.network.api.mapping.MainInfoResult;
import norsavio.baedaltong.season2.network.api.mapping.MemberDormantRestoreResult;
import norsavio.baedaltong.season2.network.api.mapping.MyBdtongInfoItemResult;
import norsavio.baedaltong.season2.network.api.mapping.NotificationItemResult;
import norsavio.baedaltong.season2.network.api.mapping.OrderCancelResult;
import norsavio.baedaltong.season2.network.api.mapping.OrderedItemListResult;
import norsavio.baedaltong.season2.network.api.mapping.PhoneCertResult;
import norsavio.baedaltong.season2.network.api.mapping.RestaurantsMenuResult;
import norsavio.baedaltong.season2.network.api.mapping.ReviewBoosterResult;
import norsavio.baedaltong.season2.network.api.mapping.ReviewRecommendCancelResult;
import norsavio.baedaltong.season2.network.api.mapping.ReviewRecommendResult;
import norsavio.baedaltong.season2.network.api.mapping.ReviewTongResult;
import norsavio.baedaltong.season2.network.api.mapping.ReviewWriteResultData;
import norsavio.baedaltong.season2.network.api.mapping.ReviewWriteScopeResult;
import norsavio.baedaltong.season2.network.api.mapping.ServiceCheckResult;
import norsavio.baedaltong.season2.network.api.mapping.ShopDetailResult;
import norsavio.baedaltong.season2.network.api.mapping.ShopReviewResult;
import norsavio.baedaltong.season2.network.api.mapping.SignUpResult;
import norsavio.baedaltong.season2.network.api.mapping.SimpleResult;
import norsavio.baedaltong.season2.network.api.mapping.StoreResultData;
import norsavio.baedaltong.season2.network.api.mapping.SwitchInfoResult;

/**
 * The annotations alone define the HTTP method, URL, headers and parameter encoding, so renaming a
 * Java method changes nothing on the wire.
 */
public interface BdtApi {
    /**
     * Params entries become URL-encoded form fields in the POST body; the leading slash makes the
     * path resolve from the host root, ignoring any path in the base URL.
     */
    @FormUrlEncoded
    @POST("/bs2/main.aspx")
    Observable<MainInfoResult> getMainInfo(@FieldMap ApiManager.Params params);

    @FormUrlEncoded
    @POST("/bs2/Filtering.aspx")
    Observable<FilteringResult> getFiltering(@FieldMap ApiManager.Params params);

    /**
     * The reply's msg and command are read from the item element of the XML body.
     */
    @FormUrlEncoded
    @POST("/bs2/Member_Dormant_Restore.aspx")
    Observable<MemberDormantRestoreResult> restoreDormantMember(@FieldMap ApiManager.Params params);

    /**
     * A GET, so params go into the query string, unlike writeFavorite, which posts the same kind
     * of map as form fields.
     */
    @GET("/bs2/Favorite_Delete.aspx")
    Observable<FavoriteDeleteResult> deleteFavorite(@QueryMap ApiManager.Params params);

    /**
     * Each subscription to the returned Observable sends a fresh request.
     */
    @FormUrlEncoded
    @POST("/bs2/BaedalTalk_Write_Scope.aspx")
    Observable<ReviewWriteScopeResult> getReviewWriteScope(@FieldMap ApiManager.Params params);

    /**
     * Returns a Call, so nothing is sent until the caller executes or enqueues it; a Call runs
     * once, and clone() gives a fresh one for a retry.
     */
    @FormUrlEncoded
    @POST("/bs2/BaedalTalk_Delete.aspx")
    Call<SimpleResult> deleteReview(@FieldMap ApiManager.Params params);

    /**
     * Same Call contract and SimpleResult reply type as deleteReview.
     */
    @FormUrlEncoded
    @POST("/bs2/BaedalTalk_Comment_Delete.aspx")
    Call<SimpleResult> deleteReviewComment(@FieldMap ApiManager.Params params);

    /**
     * No leading slash, so this path resolves under the base URL's own path; Call<Void> discards
     * the response body.
     */
    @FormUrlEncoded
    @POST("pushmsg/push_msg_talk.php")
    Call<Void> sendPushMessage(@FieldMap ApiManager.Params params);

    @FormUrlEncoded
    @POST("/bs2/BaedalTalk_Write_Like.aspx")
    Call<ReviewRecommendResult> likeReview(@FieldMap ApiManager.Params params);

    /**
     * The reply type reads one code attribute from item and falls back to an empty string.
     */
    @FormUrlEncoded
    @POST("/bs2/BaedalTalk_Like_Cancel.aspx")
    Call<ReviewRecommendCancelResult> cancelReviewLike(@FieldMap ApiManager.Params params);

    /**
     * The static header ShowErrorMessage: false is attached to the request; this interface only
     * sends it and never reads it.
     */
    @FormUrlEncoded
    @Headers({
            "ShowErrorMessage: false"
    })
    @POST("/bs2/detail_baedaltalk_all.aspx")
    Observable<ShopReviewResult> getShopReviews(@FieldMap ApiManager.Params params);

    /**
     * Both phone-certification calls share PhoneCertResult, whose fields are attributes of the
     * item element.
     */
    @FormUrlEncoded
    @POST("/bs2/Member_phonecertify_confirm.aspx")
    Observable<PhoneCertResult> confirmPhoneCert(@FieldMap ApiManager.Params params);

    @FormUrlEncoded
    @POST("/bs2/Member_phonecertify.aspx")
    Observable<PhoneCertResult> requestPhoneCert(@FieldMap ApiManager.Params params);

    /**
     * Three static headers, including Accept: application/json, go with every call; params go to
     * the query string.
     */
    @Headers({
            "ShowErrorMessage: false",
            "SkipCheckResult: true",
            "Accept: application/json"
    })
    @Json
    @GET("/api/mybdtong_info.php")
    Observable<BaseResult<MyBdtongInfoItemResult>> getMyBdtongInfo(@QueryMap ApiManager.Params params);

    /**
     * A failed request or an unparseable reply reaches the subscriber's onError instead of onNext.
     */
    @FormUrlEncoded
    @POST("/bs2/BaedalTalk_Member.aspx")
    Observable<ReviewTongResult> getReviewTong(@FieldMap ApiManager.Params params);

    /**
     * checkPassword and updateMember both map to LoginResult, which requires an item element, so a
     * reply without one fails.
     */
    @FormUrlEncoded
    @POST("/bs2/Member_Check_Password2.aspx")
    Observable<LoginResult> checkPassword(@FieldMap ApiManager.Params params);

    /**
     * A Single emits exactly one SignUpResult or one error.
     */
    @FormUrlEncoded
    @POST("/bs2/Member_Join.aspx")
    Single<SignUpResult> joinMember(@FieldMap ApiManager.Params params);

    /**
     * getOrderList and getLastOrderList differ only in path; both parse repeated item elements
     * into OrderedItemListResult.
     */
    @FormUrlEncoded
    @Headers({
            "ShowErrorMessage: false"
    })
    @POST("/bs2/Order_List.aspx")
    Observable<OrderedItemListResult> getOrderList(@FieldMap ApiManager.Params params);

    @FormUrlEncoded
    @Headers({
            "ShowErrorMessage: false"
    })
    @POST("/bs2/Order_List_Last.aspx")
    Observable<OrderedItemListResult> getLastOrderList(@FieldMap ApiManager.Params params);

    /**
     * OrderCancelResult requires both CD and MSG, so a reply missing either ends in onError.
     */
    @FormUrlEncoded
    @POST("/pay/pay_cancel.php")
    @Headers("ShowErrorMessage: false")
    Observable<OrderCancelResult> cancelPayment(@FieldMap ApiManager.Params params);

    /**
     * encoded = true stops Retrofit from escaping the values, so an already percent-encoded value
     * is sent as is rather than encoded twice.
     */
    @GET("/bs2/Check_Call.aspx")
    Call<CheckCallResult> checkCall(@QueryMap(encoded = true) ApiManager.Params params);

    /**
     * ReviewBoosterResult has no fields, so only whether the call succeeds matters.
     */
    @FormUrlEncoded
    @POST("/api/reviewBoosterPost.php")
    Call<ReviewBoosterResult> postReviewBooster(@FieldMap ApiManager.Params params);

    @FormUrlEncoded
    @POST("/api/app_info_api.php")
    Observable<ServiceCheckResult> getAppInfo(@FieldMap ApiManager.Params params);

    /**
     * Every item element becomes one UserInfo, so a single lookup can yield several entries.
     */
    @GET("/bs2/Member_Email.aspx")
    Call<FindIdResult> findId(@QueryMap ApiManager.Params params);

    /**
     * A Single, like joinMember and checkUserId; rstCd and message come from item.
     */
    @GET("/bs2/member_findpassword.aspx")
    Single<FindPasswordResult> findPassword(@QueryMap ApiManager.Params params);

    /**
     * s_code and coupon_no are appended beside the params map; if the map holds the same names,
     * both copies appear in the query string.
     */
    @GET("/bs2/coupon_get")
    @Headers("ShowErrorMessage: false")
    @Json
    Observable<CouponGetResult> getCoupon(
            @Query("s_code") String shopCode,
            @Query("coupon_no") String couponNo,
            @QueryMap ApiManager.Params params);

    @FormUrlEncoded
    @POST("/bs2/Member_Update.aspx")
    Observable<LoginResult> updateMember(@FieldMap ApiManager.Params params);

    /**
     * CheckUserIdResult reads five optional elements nested in item.
     */
    @FormUrlEncoded
    @POST("/bs2/Member_Check_Usrid.aspx")
    Single<CheckUserIdResult> checkUserId(@FieldMap ApiManager.Params params);

    /**
     * Path values are percent-encoded by default, so a slash in datetime is escaped instead of
     * adding a segment.
     */
    @GET("/api/members/{userCode}/badge/since/{datetime}/reviews/notification")
    @Json
    @Headers({"ShowErrorMessage: false", "Accept: application/json"})
    Observable<BaseResult<NotificationItemResult>> getReviewBadgeNotifications(
            @Path("userCode") String userCode,
            @Path("datetime") String datetime,
            @QueryMap ApiManager.Params params);

    /**
     * The only method that takes a raw RequestBody; the caller builds the body and its content
     * type, and no converter runs on the way out.
     */
    @Json
    @POST("/review/write")
    Observable<BaseResult<ReviewWriteResultData>> writeReview(@Body RequestBody data);

    /**
     * Puts userCode in the path and the params in the form body.
     */
    @FormUrlEncoded
    @POST("/api/members/{userCode}/orders/counts")
    @Json
    @Headers({"ShowErrorMessage: false", "Accept: application/json"})
    Observable<BaseResult<BaseData>> getOrderCounts(
            @Path("userCode") String userCode,
            @FieldMap ApiManager.Params params);

    @FormUrlEncoded
    @POST("/bs2/Favorite_Write.aspx")
    Observable<FavoriteWriteResult> writeFavorite(@FieldMap ApiManager.Params params);

    @GET("/api/switch_info.php")
    Observable<SwitchInfoResult> getSwitchInfo(@QueryMap ApiManager.Params params);

    /**
     * Sends an explicit x-api-key header with no params map; each double goes out as its
     * Double.toString text, so 37.5 becomes lat=37.5.
     */
    @Json
    @GET("geocode/reverse")
    Observable<PlaceResult> reverseGeocode(
            @Header("x-api-key") String apiKey,
            @Query(value = "lat", encoded = true) double lat,
            @Query(value = "lng", encoded = true) double lng);

    /**
     * Here lat and lng are Strings, and all three values skip Retrofit's escaping because encoded
     * = true.
     */
    @Json
    @GET("geocode")
    Observable<PlaceResult> geocode(
            @Header("x-api-key") String apiKey,
            @Query(value = "query", encoded = true) String query,
            @Query(value = "lat", encoded = true) String lat,
            @Query(value = "lng", encoded = true) String lng);

    /**
     * Same shape as getReviewBadgeNotifications; only the path segment before notification
     * differs.
     */
    @Json
    @GET("/api/members/{userCode}/badge/since/{datetime}/coupons/notification")
    @Headers({"ShowErrorMessage: false", "Accept: application/json"})
    Observable<BaseResult<NotificationItemResult>> getCouponBadgeNotifications(
            @Path("userCode") String userCode,
            @Path("datetime") String datetime,
            @QueryMap ApiManager.Params params);

    /**
     * DefaultResult reads result at the top level and message and detail_message from the data
     * element.
     */
    @FormUrlEncoded
    @POST("/api/ocb_check.php")
    Observable<DefaultResult> checkOcb(@FieldMap ApiManager.Params params);

    /**
     * Relative path, like the store calls below, so it resolves under the base URL's own path.
     */
    @FormUrlEncoded
    @Json
    @POST("promotion/list")
    Observable<BaseResult<PromotionListData>> getPromotionList(@FieldMap ApiManager.Params params);

    /**
     * getFavoriteStores, searchStores and getCategoryStores all parse into
     * BaseResult<StoreResultData>.
     */
    @FormUrlEncoded
    @Headers({"ShowErrorMessage: false"})
    @Json
    @POST("store/favorite")
    Observable<BaseResult<StoreResultData>> getFavoriteStores(@FieldMap ApiManager.Params params);

    @FormUrlEncoded
    @Json
    @POST("store/detail")
    @Headers({"ShowErrorMessage: false"})
    Observable<BaseResult<ShopDetailResult>> getStoreDetail(@FieldMap ApiManager.Params params);

    /**
     * Unlike its store neighbours, this call sends no ShowErrorMessage header.
     */
    @FormUrlEncoded
    @Json
    @POST("store/delivery")
    Observable<BaseResult<DeliveryCheckResult>> checkDelivery(@FieldMap ApiManager.Params params);

    @FormUrlEncoded
    @Json
    @POST("store/menu")
    @Headers({"ShowErrorMessage: false"})
    Observable<BaseResult<RestaurantsMenuResult>> getRestaurantMenu(@FieldMap ApiManager.Params params);

    @FormUrlEncoded
    @Json
    @POST("store/storeSearching")
    @Headers({"ShowErrorMessage: false"})
    Observable<BaseResult<StoreResultData>> searchStores(@FieldMap ApiManager.Params params);

    @FormUrlEncoded
    @Json
    @POST("store/categoryStore")
    @Headers({"ShowErrorMessage: false"})
    Observable<BaseResult<StoreResultData>> getCategoryStores(@FieldMap ApiManager.Params params);

    /**
     * The leading slash makes this resolve from the host root, unlike the relative store paths.
     */
    @FormUrlEncoded
    @Json
    @POST("/member/changepassword")
    Observable<BaseResult<BaseData>> changePassword(@FieldMap ApiManager.Params params);
}
