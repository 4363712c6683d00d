/*
 * Screen for writing a shop review: shop, user and order data from the launching intent become a
 * ReviewWriteRepo, and a ReviewWriteViewModel is built around it. The activity implements the
 * contract's View callbacks, which the view model calls for errors, progress, image list changes
 * and submit results. A second view model drives an image dialog, and its repo is parceled in
 * onSaveInstanceState and unwrapped in onCreate so it survives recreation. onActivityResult passes
 * image results through that view model and adds the returned URIs to the review. When there is
 * more than one order, the order is chosen through OrderPopupListAdapter, whose row clicks come
 * back to clickPopupDialogItem.
 */
package norsavio.baedaltong.season2.app.ui.review.write;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.google.android.gms.tagmanager.DataLayer;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcels;

import timber.log.Timber;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.BaseActivityV2;
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog;
import norsavio.baedaltong.season2.app.common.dialog.ContentProgressDialog;
import norsavio.baedaltong.season2.app.common.dialog.ImageLoadDialog;
import norsavio.baedaltong.season2.app.common.dialog.PopupListDialog;
import norsavio.baedaltong.season2.app.common.exception.BaseResultException;
import norsavio.baedaltong.season2.app.common.widget.textwatcher.EmojiTextWatcher;
import norsavio.baedaltong.season2.app.helper.ContextHelper;
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.category.CategoryManager;
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.manager.tracking.appboy.AppboyWrapper;
import norsavio.baedaltong.season2.app.model.ReviewOrderItem;
import norsavio.baedaltong.season2.app.ui.review.write.adapter.SimpleReviewImageAdapter;
import norsavio.baedaltong.season2.app.ui.review.write.contract.ImageLoadContract;
import norsavio.baedaltong.season2.app.ui.review.write.contract.ReviewWriteContract;
import norsavio.baedaltong.season2.app.ui.review.write.controller.ImageLoadViewModel;
import norsavio.baedaltong.season2.app.ui.review.write.controller.ReviewWriteViewModel;
import norsavio.baedaltong.season2.app.ui.review.write.repo.ImageLoadRepo;
import norsavio.baedaltong.season2.app.ui.review.write.repo.ReviewWriteRepo;
import norsavio.baedaltong.season2.constant.GoogleTrackerConstants;
import norsavio.baedaltong.season2.databinding.ActivityShopReviewWriteBinding;
import norsavio.baedaltong.season2.databinding.ButtonReviewSaveBinding;
import norsavio.baedaltong.season2.network.api.mapping.ReviewWriteResultData;
import norsavio.baedaltong.season2.util.YnUtils;

public class ReviewWriteActivity extends BaseActivityV2<ReviewWriteViewModel, ReviewWriteContract.Repo>
		implements EmojiTextWatcher.OnEmojiFilteredListener, ReviewWriteContract.View {

	private ActivityShopReviewWriteBinding binding;

	private ProgressDialog progressDialog;
	/**
	 * Created only when the view model reports more than one order item and null otherwise, so
	 * every use of it is guarded.
	 */
	private PopupListDialog orderPopupDialog;
	private OrderPopupListAdapter orderPopupAdapter;
	/**
	 * The same instance is handed to ImageLoadViewModel as its view and shown by
	 * showImageLoadDialog.
	 */
	private ImageLoadDialog imageLoadDialog;

	private SimpleReviewImageAdapter reviewImageAdapter;

	private ImageLoadViewModel imageLoadViewModel;

	/**
	 * Returns null when context is null. The order list is stored under the "order_no" key only
	 * when it is non-null and is cast to Serializable. createViewModel reads these same keys back.
	 */
	public static Intent createIntent(Context context, String s_code, String s_name, String mUsrid, String mName, String mUsrcode,
									  String mSkey, List<ReviewOrderItem> orderItemList) {
		Intent intent = null;
		if (context != null) {
			intent = new Intent(context, ReviewWriteActivity.class);
			intent.putExtra("s_code", s_code);
			intent.putExtra("s_name", s_name);
			if (orderItemList != null) {
				intent.putExtra("order_no", (Serializable) orderItemList);
			}
			intent.putExtra("m_name", mName);
			intent.putExtra("m_usrid", mUsrid);
			intent.putExtra("m_usrcode", mUsrcode);
			intent.putExtra("m_skey", mSkey);
		}
		return intent;
	}

	@Override
	protected ReviewWriteViewModel createViewModel(ReviewWriteContract.Repo repo) {
		// A repo supplied by the base class is used as is; otherwise one is rebuilt from the
		// extras written by createIntent. A missing "order_no" extra gives a null order list.
		if (repo == null) {
			Intent intent = getIntent();
			String s_code = intent.getStringExtra("s_code");
			String s_name = intent.getStringExtra("s_name");
			String mName = intent.getStringExtra("m_name");
			String mUsrid = intent.getStringExtra("m_usrid");
			String mUsrcode = intent.getStringExtra("m_usrcode");
			String mSkey = intent.getStringExtra("m_skey");
			Timber.d("mUserName : " + mName + ", mUserId : " + mUsrid + ", mUserCode : " + mUsrcode);
			List<ReviewOrderItem> orderItemList = (List<ReviewOrderItem>) intent.getSerializableExtra("order_no");
			repo = new ReviewWriteRepo(s_code, s_name, mName, mUsrid, mUsrcode, mSkey, orderItemList);
		}
		return new ReviewWriteViewModel(this, repo);
	}

	/**
	 * A null repo gets a fresh ImageLoadRepo. Each call also creates a new dialog and assigns it
	 * to imageLoadDialog.
	 */
	private ImageLoadViewModel createImageLoadViewModel(ImageLoadContract.Repo repo) {
		ImageLoadContract.Repo imageLoadRepo;
		if (repo == null) {
			imageLoadRepo = new ImageLoadRepo();
		} else {
			imageLoadRepo = repo;
		}
		imageLoadDialog = new ImageLoadDialog(this);
		return new ImageLoadViewModel(imageLoadDialog, imageLoadRepo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final ImageLoadContract.Repo imageLoadRepo;
		// The saved repo is restored before the image view model is built, so the state that
		// onActivityResult reads from it, such as the pending action, carries over recreation.
		if (savedInstanceState != null) {
			imageLoadRepo = Parcels.unwrap(savedInstanceState.getParcelable("image_load_repo"));
		} else {
			imageLoadRepo = null;
		}
		imageLoadViewModel = createImageLoadViewModel(imageLoadRepo);

		binding = DataBindingUtil.setContentView(this, R.layout.activity_shop_review_write);
		binding.setViewModel(getViewModel());

		// When hasUserInfo returns true the screen closes before setupViews runs, so no dialogs,
		// listeners or tracking are set up.
		if (getViewModel().hasUserInfo()) {
			finish();
			return;
		}
		setupViews();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The key is written only when the repo is non-null.
		if (imageLoadViewModel.getRepo() != null) {
			String key = "image_load_repo";
			outState.putParcelable(key, Parcels.wrap(imageLoadViewModel.getRepo()));
		}
	}

	private void setupViews() {
		//주문 Popup Adapter List Setting
		if (getViewModel().getReviewOrderItems2() != null && getViewModel().getReviewOrderItems2().size() > 1) {
			orderPopupAdapter = new OrderPopupListAdapter(this, getViewModel().getRepo2(), this);
			orderPopupDialog = new PopupListDialog(this, getString(R.string.text_order_list_title), orderPopupAdapter,
					this::clickPopupDialogItem);
			binding.countText.setOnClickListener(v -> {
				showOrderPopup();
			});
		}
		// Loading Progress Dialog Setting
		progressDialog = new ContentProgressDialog(this, R.style.AppTheme_Dialog);
		progressDialog.setMessage(getString(R.string.msg_uploading_review));
		// Not cancelable, so a back press cannot close it while a review uploads.
		progressDialog.setCancelable(false);

		//리뷰 작성 텍스트 필터 WatcherSetting
		EmojiTextWatcher watcher = new EmojiTextWatcher();
		watcher.setListener(this);
		binding.reviewEditText.addTextChangedListener(watcher);

		//리뷰 작성 버튼
		setupToolbar(binding.toolbar);
		binding.toolbar.addLeftLayout(R.layout.button_back, v -> finish());

		final ButtonReviewSaveBinding headerBinding =
				ButtonReviewSaveBinding.inflate(getLayoutInflater(), binding.toolbar, false);
		headerBinding.setViewModel(getViewModel());
		// Only the first click in any 500 ms window is taken, so a quick double tap submits once.
		// The subscription is disposed at ON_DESTROY through RxDisposeHelper, and errors from the
		// click stream are only logged.
		com.jakewharton.rxbinding2.view.RxView.clicks(headerBinding.saveButton)
				.doOnSubscribe(disposable ->
						RxDisposeHelper.create(disposable).bindLifecycle(this, ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY))
				.throttleFirst(500, TimeUnit.MILLISECONDS)
				.subscribe(ignored -> {
							getViewModel().submitReview();
						}, Timber::d
				);
		binding.toolbar.addRightView(headerBinding.getRoot());

		binding.ratingBar.setListener(bar -> {
			int rating = bar.getRating();
			getViewModel().setRating(rating);
		});

		setupImageList();
		trackScreen();
	}

	private void trackScreen() {
		GoogleTracker.trackPage("other", GoogleTrackerConstants.writeReviewName(getViewModel().getRepo2().getShopCode()));
		AppboyWrapper.setCustomStringAttribute(this, "app_user_rating", "started");
	}

	private void setupImageList() {
		//Image Prepare Setting
		reviewImageAdapter = new SimpleReviewImageAdapter(getViewModel());
		// Five spans per row, scrolling vertically.
		int maxLength = 5;
		int scrollDirection = GridLayoutManager.VERTICAL;
		GridLayoutManager layoutManager = new GridLayoutManager(this, maxLength, scrollDirection, false);

		binding.reviewImageList.setLayoutManager(layoutManager);
		binding.reviewImageList.setAdapter(reviewImageAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		showProgress();
		// The order popup is dismissed and dropped so it does not stay attached to the destroyed
		// window.
		if (orderPopupDialog != null) {
			orderPopupDialog.dismiss();
			orderPopupDialog = null;
		}
	}

	@Override
	public void showEmptyContentError() {
		showMessageDialog(R.string.msg_text_need_more);
	}

	@Override
	public void showOrderItemRequiredError() {
		showMessageDialog(R.string.msg_select_order);
	}

	@Override
	public Context getContext() {
		return getApplicationContext();
	}

	@Override
	public void showImageLimitError() {
		showMessageDialog(R.string.msg_not_allow_over_four_picture);
	}

	@Override
	public void hideProgress() {
		progressDialog.show();
	}

	@Override
	public void showProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, and results that arrive before the image view model exists, are
		// ignored.
		if (imageLoadViewModel == null || resultCode != RESULT_OK) {
			return;
		}
		// Request 1002 replays the repo's pending action: a stored capture action requests a
		// camera image and a stored pick action requests a gallery image, while any other action
		// or null does nothing. Requests 1017 and 1018 go to handleActivityResult; a non-null URI
		// is added to the review and a null one shows an error dialog.
		if (requestCode == 1002) {
			if (imageLoadViewModel.getRepo().getPendingAction() != null) {
				if (MediaStore.ACTION_IMAGE_CAPTURE.equals(imageLoadViewModel.getRepo().getPendingAction())) {
					imageLoadViewModel.requestCameraImage(this);
				} else if (Intent.ACTION_PICK.equals(imageLoadViewModel.getRepo().getPendingAction())) {
					imageLoadViewModel.requestGalleryImage(this);
				}
			}
		} else if (requestCode == 1017 ||
				requestCode == 1018) {
			Uri result = imageLoadViewModel.handleActivityResult(this, requestCode, resultCode, data);
			if (result != null) {
				getViewModel().addImage(result);
				return;
			}
			showMessageDialog(R.string.error_pick_upload_image);
		}
	}

	private void trackReviewCompleted(ReviewWriteResultData resultData) {
		// The review.completed event is sent only when the result carries extra GTM data. The
		// order type is "All" when the online order flag is yes and "Call" otherwise, and the
		// section text comes from AdType.fromId of the advertise type.
		if (resultData.getExtra() != null && resultData.getExtra().getGtm() != null) {
			ReviewWriteResultData.Extra.Gtm gtm = resultData.getExtra().getGtm();
			ReviewWriteContract.AdType adtype = ReviewWriteContract.AdType.fromId(gtm.getAdvertiseType());
			String order = YnUtils.isYes(gtm.getOnlineOrderYn()) ? "All" : "Call";
			GoogleTracker.dispatchEvent("review.completed", DataLayer.mapOf(
					"shopId", getViewModel().getRepo2().getShopCode(),
							"shopName", getViewModel().getRepo2().getShopName(),
							"shopCategorySelected", CategoryManager.INSTANCE.getCategoryName(gtm.getCategory(), gtm.getCategorySub()),
							"shopRatingQuality", gtm.getAverage(),
							"shopRatingQuantity", gtm.getAverageNum(),
							"restaurantDiscount", "Default",
							"restaurantOrderType", order,
							"restaurantSection", adtype.getAdTypeTxt()
			));
		}
	}

	@Override
	public void onEmojiFiltered(CharSequence source) {
		showMessageDialog(R.string.msg_not_allowed_imoticon);
	}

	@Override
	public void showSubmitSuccess(String shopCode, ReviewWriteResultData resultData) {
		// Sets RESULT_OK and posts a REVIEW_ADDED refresh event for the shop before showing the
		// server message. Confirming the dialog finishes the activity unless it is already
		// finishing.
		setResult(RESULT_OK);
		BdtEventCenter.getEventBus().post(
				new BdtEventCenter.RefreshDataRequired(
						BdtEventCenter.RefreshDataRequired.RefreshEvent.REVIEW_ADDED, shopCode));
		CommonDialog.create(this)
				.setTitleRes(R.string.title_dialog_common)
				.setMessage(resultData.getMessage())
				.setPositiveButtonRes(R.string.msg_confirm)
				.bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
				.setPositiveListener(dialog -> {
					if (!isFinishing()) {
						finish();
					}
				})
				.show();
	}

	@Override
	public void showFilteringError() {
		showProgress();
		showMessageDialog(R.string.msg_fail_network);
	}

	@Override
	public void showFilterWarning(String key) {
		showProgress();
		showMessageDialog(getString(R.string.msg_text_filter, (key)));
	}

	/**
	 * Both overloads build the same one-button dialog, bound to ON_VIEW_DESTROY; this one takes a
	 * string resource and the next takes a ready message.
	 */
	private void showMessageDialog(@StringRes int id) {
		CommonDialog
				.create(this)
				.setTitleRes(R.string.title_dialog_common)
				.setMessageRes(id)
				.setPositiveButtonRes(R.string.btn_ok)
				.bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
				.show();
	}

	private void showMessageDialog(String message) {
		CommonDialog
				.create(this)
				.setTitleRes(R.string.title_dialog_common)
				.setMessage(message)
				.setPositiveButtonRes(R.string.btn_ok)
				.bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
				.show();
	}

	/**
	 * Show Order Popup.
	 */
	public void showOrderPopup() {
		if (orderPopupDialog != null) {
			orderPopupDialog.show();
		}
	}

	@Override
	public void clickPopupDialogItem(View view) {
		// The tag is the Integer position set by OrderPopupListAdapter.getView. A row with any
		// other tag skips selection, but the popup is dismissed in every case.
		Object tag = view.getTag();
		if (tag instanceof Integer) {
			if (orderPopupAdapter != null) {
				int pos = (int) tag;
				ReviewOrderItem orderItem = orderPopupAdapter.getOrderItem(pos);
				getViewModel().selectReviewOrderItem(orderItem);
			}
		}

		if (orderPopupDialog != null) {
			orderPopupDialog.dismiss();
		}
	}

	@Override
	public void showImageLoadDialog(@NonNull View view) {
		// Does nothing once the activity is no longer alive. Otherwise it hides the keyboard for
		// the review text before the image dialog shows.
		if (!ActivityChecker.isAlive(this)) {
			return;
		}

		ContextHelper.hideKeyboard(this, binding.reviewEditText);
		if (imageLoadDialog != null) {
			imageLoadDialog.show();
		}
	}

	@Override
	public void updateImageCount() {
		reviewImageAdapter.notifyItemInserted(reviewImageAdapter.getItemCount());
	}

	@Override
	public void showImageRemoved(int position) {
		reviewImageAdapter.notifyItemRemoved(position);
	}

	@Override
	public void showReviewResult(ReviewWriteResultData reviewResult, String shopCode) {
		//Analytics
		GoogleTracker.trackEvent(
				"RestaurantMenu",
				"\ub9ac\ubdf0\uc791\uc131",
				shopCode
		);
		// After the page event, the rating attribute moves from "started" (set in trackScreen) to
		// "finished", the rated event is logged, and review.completed is sent.
		AppboyWrapper.setCustomStringAttribute(this, "app_user_rating", "finished");
		AppboyWrapper.logCustomEvent(this, "app_user_rated");

		trackReviewCompleted(reviewResult);
	}

	@Override
	public void showSubmitError(Throwable throwable) {
		// Only BaseResultException messages are shown to the user, while every throwable is
		// logged.
		if (throwable instanceof BaseResultException) {
			showMessageDialog(throwable.getMessage());
		}
		Timber.d(throwable, "setUiFailedWriteReview");
	}
}
