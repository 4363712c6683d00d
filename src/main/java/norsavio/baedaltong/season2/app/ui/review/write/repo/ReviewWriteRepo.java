/*
 * Keeps the state of a review being written (shop, user identifiers and key, text, rating, chosen
 * order and attached image Uris) and builds the two network calls the write flow needs.
 * requestFiltering sends the review text to the filtering endpoint. requestReviewWrite posts a
 * multipart form built from every field, plus parts supplied by the caller. The class is marked
 * for Parceler, so the whole state can be saved through ReviewWriteRepo$$Parcelable, which uses
 * the no-argument constructor and the setters.
 */
package norsavio.baedaltong.season2.app.ui.review.write.repo;

import android.net.Uri;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.parceler.Parcel;

import norsavio.baedaltong.season2.app.model.ReviewOrderItem;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.app.provider.deviceinfo.DeviceInfo;
import norsavio.baedaltong.season2.app.ui.review.write.contract.ReviewWriteContract;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.network.api.BdtApi;
import norsavio.baedaltong.season2.network.api.mapping.BaseResult;
import norsavio.baedaltong.season2.network.api.mapping.FilteringResult;
import norsavio.baedaltong.season2.network.api.mapping.ReviewWriteResultData;
import norsavio.baedaltong.season2.util.YnUtils;

@Parcel
public class ReviewWriteRepo implements ReviewWriteContract.Repo {

    private String shopCode;
    private String shopName;
    private String userName;
    private String userId;
    private String userCode;
    private String secretKey;
    private String contents;
    /**
     * A newly built repo starts at 5, and unparceling replaces this with the saved value.
     */
    private float rating = 5f;
    /**
     * The order items the user can review. The one picked is held in selectReviewOrderItem and
     * supplies order_no on submit.
     */
    private List<ReviewOrderItem> reviewOrderItems;
    private ReviewOrderItem selectReviewOrderItem;
    private List<Uri> imageList;
    /**
     * Set and read through the contract and kept across parceling; the network methods here do not
     * use it.
     */
    private boolean isRequestWriteReview;

    /* for parceler */
    public ReviewWriteRepo() {}

    /**
     * Starts a new review. Unlike the no-argument constructor, it always creates an empty, mutable
     * image list.
     */
    public ReviewWriteRepo(String shopCode, String shopName, String userName, String userId, String userCode, String secretKey, List<ReviewOrderItem> reviewOrderItems) {
        this.shopCode = shopCode;
        this.shopName = shopName;
        this.userName = userName;
        this.userId = userId;
        this.userCode = userCode;
        this.secretKey = secretKey;
        this.reviewOrderItems = reviewOrderItems;
        // With exactly one order item, that item is selected up front. With none or several, the
        // selection stays null until setSelectReviewOrderItem is called.
        if (this.reviewOrderItems != null && this.reviewOrderItems.size() == 1) {
            selectReviewOrderItem = this.reviewOrderItems.get(0);
        }
        this.imageList = new ArrayList<>();
    }

    @Override
    public void removeReviewImage(Uri uri) {
        // List.remove drops the first entry equal to the Uri, and a Uri that is not in the list
        // leaves it unchanged.
        if (!imageList.isEmpty()) {
            imageList.remove(uri);
        }
    }

    @Override
    public void addReviewImage(Uri uri) {
        // The list is an ArrayList when built by the constructor or by unparceling, so adding the
        // same Uri twice stores it twice.
        imageList.add(uri);
    }

    @Override
    public List<Uri> getImageList() {
        // Returns the live list, so a caller's changes affect what is parceled and submitted.
        return imageList;
    }

    public void setImageList(List<Uri> imageList) {
        this.imageList = imageList;
    }

    @Override
    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    @Override
    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    @Override
    public List<ReviewOrderItem> getReviewOrderItems() {
        return reviewOrderItems;
    }

    public void setReviewOrderItems(List<ReviewOrderItem> reviewOrderItems) {
        this.reviewOrderItems = reviewOrderItems;
    }

    @Override
    public String getContents() {
        return contents;
    }

    @Override
    public void setContents(String contents) {
        this.contents = contents;
    }

    @Override
    public ReviewOrderItem getSelectReviewOrderItem() {
        return selectReviewOrderItem;
    }

    @Override
    public void setSelectReviewOrderItem(ReviewOrderItem reviewOrderItem) {
        this.selectReviewOrderItem = reviewOrderItem;
    }

    @Override
    public void setRating(float rating) {
        this.rating = rating;
    }

    public float getRating() {
        return rating;
    }

    @Override
    public void setIsRequestWriteReview(boolean isRequestWriteReview) {
        this.isRequestWriteReview = isRequestWriteReview;
    }

    @Override
    public boolean getIsRequestWriteReview() {
        return isRequestWriteReview;
    }

    @Override
    public Observable<FilteringResult> requestFiltering() {
        // The common parameters plus the review text under "msg" go to the filtering endpoint.
        // contents is read at call time, so setContents must come first.
        ApiManager.Params params = ApiManager.commonParams()
                .putParam("msg", contents);

        return ApiManager
                .createService(BdtApi.class)
                .getFiltering(params);
    }

    @Override
    public Observable<BaseResult<ReviewWriteResultData>> requestReviewWrite(List<MultipartBody.Part> partList) {
        // Every form field comes from this object's current state, so the setters must be called
        // beforehand. The rating is sent as text through String.valueOf, so 4.5 becomes "4.5" and
        // 5 becomes "5.0". With no order item selected, an empty order_no is sent rather than
        // dereferencing null.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("m_identifier", Provider.get(DeviceInfo.class).getDeviceId())
                .addFormDataPart("app_version", Provider.get(App.class).getVersionName())
                .addFormDataPart("debug", YnUtils.toYn(false))
                .addFormDataPart("s_code", shopCode)
                .addFormDataPart("average", String.valueOf(rating))
                .addFormDataPart("m_name", userName)
                .addFormDataPart("contents", contents)
                .addFormDataPart("m_device_kind", "D02")
                .addFormDataPart("m_usrid", userId)
                .addFormDataPart("m_usrcode", userCode)
                .addFormDataPart("m_skey", secretKey)
                .addFormDataPart("order_no", selectReviewOrderItem != null ? selectReviewOrderItem.order_no : "");

        // Caller-supplied parts are appended after the fixed fields, in list order.
        for (MultipartBody.Part part : partList) {
            builder.addPart(part);
        }

        MultipartBody requestBody = builder.build();

        return ApiManager
                .createService(BdtApi.class)
                .writeReview(requestBody);
    }
}
