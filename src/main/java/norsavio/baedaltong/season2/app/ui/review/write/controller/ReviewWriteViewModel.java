/*
 * Drives the review-write screen: it validates the input, runs a content filtering request, and
 * then resizes and uploads the attached images with the review. submitReview checks the text
 * length and the order item choice, then calls requestFiltering. Only an unflagged result
 * continues to uploadImagesAndSubmit, which builds multipart parts and calls requestReviewWrite.
 * The repo's in-flight flag is set when filtering is subscribed and cleared on each success or
 * error outcome, and isWriteAllowed exposes its inverse. Both subscriptions are bound to dispose
 * at ON_VIEW_DESTROY.
 */
package norsavio.baedaltong.season2.app.ui.review.write.controller;

import android.net.Uri;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.helper.GlideImageResizeHelper;
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.model.ReviewOrderItem;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.deviceinfo.DeviceInfo;
import norsavio.baedaltong.season2.app.ui.review.write.contract.ReviewWriteContract;
import norsavio.baedaltong.season2.util.StringUtils;
import norsavio.baedaltong.season2.util.YnUtils;

public class ReviewWriteViewModel extends BaseViewModelV2<ReviewWriteContract.View, ReviewWriteContract.Repo> {

	public ReviewWriteViewModel(ReviewWriteContract.View view, ReviewWriteContract.Repo repo) {
		super(view, repo);
	}

	public void onImageAddClick(View clickedView) {
		// The add button is refused at four or more images, so it can add at most four. A null
		// list skips this check.
		if (repo.getImageList() != null && repo.getImageList().size() >= 4) {
			view.showImageLimitError();
			return;
		}
		view.showImageLoadDialog(clickedView);
	}

	public void submitReview() {
		if (isContentInvalid()) {
			view.showEmptyContentError();
			return;
		}

		// review order item 이 1개 초과이면 의무적으로 선택되어 있어야 함.
		if (repo.getReviewOrderItems() != null
				&& repo.getReviewOrderItems().size() > 1
				&& repo.getSelectReviewOrderItem() == null) {

			view.showOrderItemRequiredError();

			return;
		}

		repo
				.requestFiltering()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnDispose(() -> {
					view.showProgress();
				})
				.doOnSubscribe(disposable -> {
					view.hideProgress();
					// The flag is set at subscription, so isWriteAllowed turns false before any
					// network result arrives.
					setRequestingWrite(true);
					RxDisposeHelper.create(disposable).bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
				})
				.subscribe(filteringResult -> {
					// A flagged result clears the flag and shows the matched word, and no images
					// are uploaded.
					if (YnUtils.isYes(filteringResult.filtering)) {
						setRequestingWrite(false);
						view.showFilterWarning(filteringResult.word);
					} else {
						uploadImagesAndSubmit();
					}
				}, e -> {
					setRequestingWrite(false);
					view.showFilteringError();
				});
	}

	/**
	 * Resizes the attached images and uploads them together with the review.
	 */
	private void uploadImagesAndSubmit() {
		// Each image is resized to the device's pixel width. flatMap can emit the files in a
		// different order from the list, so the parts may not follow the on-screen order. With no
		// images, toList emits an empty list and the review is still sent.
		Observable.fromIterable(getImageList2())
			.flatMap(uri -> GlideImageResizeHelper.resizeImage(
					view.getContext(),
					uri,
					Provider.get(DeviceInfo.class).getWidthPixels()
			))
			.map(file ->{
				RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
				// Every part uses the same field name "uploadedfile[]", carries the file's own
				// name, and is sent as image/jpeg.
				return MultipartBody.Part.createFormData("uploadedfile[]", file.getName(), requestFile);
			})
			.toList()
			.flatMap(parts->((ReviewWriteContract.Repo) repo)
					.requestReviewWrite(parts)
					.firstOrError())
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.doFinally(()->view.showProgress())
			.doOnSubscribe(disposable->{
				RxDisposeHelper.create(disposable)
						.bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
			})
			.subscribe(result->{
				setRequestingWrite(false);
				view.showSubmitSuccess(getRepo().getShopCode(), result.getData());
				view.showReviewResult(result.getData(), repo.getShopCode());
			}, e->{
				setRequestingWrite(false);
				view.showSubmitError(e);
			});
	}

	private boolean isContentInvalid() {
		if (StringUtils.isBlank(getRepo().getContents())) {
			return true;
		}

		// Only plain spaces are removed before counting. "good food!" becomes "goodfood!", which
		// is 9 characters, so it is rejected, while any 10 non-space characters pass.
		String content = getRepo().getContents().replaceAll(" ", "").trim();
		int contentLength = content.length();
		return contentLength < 10;
	}

	public void addImage(Uri uri) {
		repo.addReviewImage(uri);
		view.updateImageCount();
	}

	public void removeImage(Uri uri) {
		// The index is looked up with equals before removing, because the view needs the position.
		// A Uri that is not in the list changes nothing.
		int position = -1;

		for (int i = 0; i < repo.getImageList().size(); i++) {
			if (repo.getImageList().get(i).equals(uri)) {
				position = i;
				break;
			}
		}

		if (position != -1) {
			repo.removeReviewImage(uri);
			// The + 1 converts the list index into an adapter position, because the add cell sits
			// at position 0.
			view.showImageRemoved(position + 1);
		}
	}

	public List<Uri> getImageList2() {
		return repo.getImageList();
	}

	public List<ReviewOrderItem> getReviewOrderItems2() {
		return repo.getReviewOrderItems();
	}

	public String getContents2() {
		return repo.getContents();
	}

	public void setContents(String contents) {
		repo.setContents(contents);
	}

	public void setRating(float rating) {
		repo.setRating(rating);
		notifyPropertyChanged(108);
	}

	public String getOrderMenu() {
		if (repo.getSelectReviewOrderItem() != null && repo.getSelectReviewOrderItem().order_menu != null) {
			// Spaces become no-break spaces, so the menu name is not wrapped at its spaces.
			return repo.getSelectReviewOrderItem().order_menu.replace(" ", "\u00A0");
		}
		return null;
	}

	public boolean isWriteAllowed() {
		return !repo.getIsRequestWriteReview();
	}

	private void setRequestingWrite(boolean value) {
		repo.setIsRequestWriteReview(value);
		notifyPropertyChanged(59);
	}

	public boolean hasUserInfo() {
		// Returns true when any one of the user name, id or code is blank.
		return StringUtils.isBlank(repo.getUserName())
				|| StringUtils.isBlank(repo.getUserId())
				|| StringUtils.isBlank(repo.getUserCode());
	}

	public void selectReviewOrderItem(ReviewOrderItem item) {
		repo.setSelectReviewOrderItem(item);
		notifyPropertyChanged(121);
	}
}
