/*
 * Collects the ad type mapping and the Repo and View interfaces that ReviewWriteViewModel drives
 * on the review-write screen. The Repo holds the attached images, text, rating, chosen order item
 * and an in-flight flag, and it issues the filtering and write requests as RxJava Observables. The
 * View receives validation errors, progress calls and the final write result.
 */
package norsavio.baedaltong.season2.app.ui.review.write.contract;

import android.content.Context;
import android.net.Uri;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.ReviewOrderItem;
import norsavio.baedaltong.season2.network.api.mapping.BaseResult;
import norsavio.baedaltong.season2.network.api.mapping.FilteringResult;
import norsavio.baedaltong.season2.network.api.mapping.ReviewWriteResultData;

public class ReviewWriteContract {

	/**
	 * Each constant pairs a short server id with a display label, and NONE uses an empty id.
	 */
	public enum AdType {
		PREMIUM_PLUS("PP", "프리미엄플러스"),
		PREMIUM_OCB("PO", "프리미엄캐쉬백"),
		PREMIUM("P", "프리미엄"),
		LISTING("L", "리스팅"),
		NONE("", "무료");

		String adTypeId;
		String adTypeTxt;

		AdType(String adTypeId, String adTypeTxt) {
			this.adTypeId = adTypeId;
			this.adTypeTxt = adTypeTxt;
		}

		/**
		 * The constant-first equals means a null id returns NONE without an exception. An unknown
		 * id such as "X", and the empty id too, also fall through to NONE.
		 */
		public static AdType fromId(String adTypeId) {

			if ("PP".equals(adTypeId)) {
				return PREMIUM_PLUS;
			} else if ("PO".equals(adTypeId)) {
				return PREMIUM_OCB;
			} else if ("P".equals(adTypeId)) {
				return PREMIUM;
			} else if ("L".equals(adTypeId)) {
				return LISTING;
			} else {
				return NONE;
			}
		}

		public String getAdTypeTxt() {
			return adTypeTxt;
		}
	}

	public interface Repo extends BaseViewModelV2.BaseRepo {

		/**
		 * ReviewWriteViewModel and the image adapter both read this list by index, and the adapter
		 * shows index i at position i + 1.
		 */
		List<Uri> getImageList();
		void addReviewImage(Uri uri);
		void removeReviewImage(Uri uri);

		String getContents();
		void setContents(String content);

		void setRating(float rating);

		List<ReviewOrderItem> getReviewOrderItems();

		ReviewOrderItem getSelectReviewOrderItem();
		void setSelectReviewOrderItem(ReviewOrderItem item);

		/**
		 * While this is true, ReviewWriteViewModel.isWriteAllowed returns false.
		 */
		boolean getIsRequestWriteReview();
		void setIsRequestWriteReview(boolean value);

		/**
		 * The argument holds one multipart part per resized image, and the caller takes only the
		 * first emission.
		 */
		Observable<BaseResult<ReviewWriteResultData>> requestReviewWrite(List<MultipartBody.Part> imageParts);

		Observable<FilteringResult> requestFiltering();

		String getUserName();
		String getUserCode();
		String getUserId();

		String getShopName();
		String getShopCode();
	}

	public interface View extends BaseViewModelV2.BaseView {

		void showImageLoadDialog(android.view.View clickedView);
		void showImageLimitError();

		void showEmptyContentError();

		void clickPopupDialogItem(android.view.View v);

		void updateImageCount();
		/**
		 * The position passed here is an adapter position, meaning the list index plus one for the
		 * add cell.
		 */
		void showImageRemoved(int position);

		Context getContext();

		void showOrderItemRequiredError();

		void showProgress();
		void hideProgress();

		void showFilteringError();
		void showSubmitError(Throwable err);

		void showSubmitSuccess(String shopCode, ReviewWriteResultData result);

		void showFilterWarning(String filterWorld);
		void showReviewResult(ReviewWriteResultData result, String shopCode);
	}
}
