/*
 * Shows a star-rating dialog over an empty screen and sends the user on according to the score.
 * The dialog's event listener stores the chosen score, and its cancel listener sets cancelled. Its
 * dismiss listener then picks the next step: finish when cancelled or no score was chosen, open
 * ServiceSuggestActivity for scores below 5, or post a 5 to the review endpoint. A successful post
 * marks the app review done and shows a thank-you dialog that can open the store page. A failed
 * post just finishes.
 */
package norsavio.baedaltong.season2.app.ui.rating;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.Gravity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.BaseActivityV2;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.common.dialog.RatingDialog;
import norsavio.baedaltong.season2.app.common.dialog.ThankYouDialog;
import norsavio.baedaltong.season2.app.manager.toast.ToastManager;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.app.provider.config.ApiConfig;
import norsavio.baedaltong.season2.app.provider.config.CommonConfig;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.network.ApiRequest;
import norsavio.baedaltong.season2.network.api.BdtApi;
import norsavio.baedaltong.season2.network.api.mapping.ReviewBoosterResult;

/**
 * 서비스 평점
 */
public class ServiceRatingActivity extends BaseActivityV2 {
    /**
     * This is the order_no extra from the launching intent. It is forwarded to the suggestion
     * screen or sent along with a 5 rating.
     */
    private String orderNo;
    /**
     * Holds the last score the dialog reported. 0 means nothing was picked, and then dismissal
     * only finishes.
     */
    private int rating;
    private ContentLoadingProgressBar progressBar;

    /**
     * Set only by the dialog's cancel listener, so a cancelled dialog never sends or forwards a
     * score.
     */
    private boolean cancelled;

    @Override
    protected BaseViewModelV2 createViewModel(BaseViewModelV2.BaseRepo repo) {
        // This screen has no view model and calls the API directly.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_rating);

        orderNo = getIntent().getStringExtra("order_no");

        progressBar = findViewById(R.id.progress_bar);

        final RatingDialog dialog = new RatingDialog(this);
        dialog.setOnHandleEventListener((what, object) -> {
            switch (what) {
                case -1:  // 점수를 선택하지 않고 평가하기 버튼을 눌렀을때
                    ToastManager.showAtGravity(this, "별점을 선택해주세요.", Gravity.CENTER);
                    break;
                case 1:  // 무조건 선택된 갯수가 넘어옴
                case 2:
                    // Events 1 and 2 both carry the selected star count. For example, picking 3
                    // stars sets rating to 3, which later routes to the suggestion screen.
                    rating = (int) object;
                    break;
                case 0:
                    // Only true marks the app review done. False leaves the stored flag as it was.
                    final boolean clicked = (boolean) object;
                    if (clicked) {
                        Provider.get(CommonConfig.class).markAppReviewDone();
                    }
                    break;
                default:
                    break;
            }
        });
        dialog.setOnDismissListener(dialogInterface -> {
            if (cancelled || rating == 0) {
                finish();
            } else if (rating < 5) {
                startActivity(new Intent(this, ServiceSuggestActivity.class)
                        .putExtra("service_rating", rating)
                        .putExtra("order_no", orderNo));
                finish();
            } else {
                // The activity stays open during the request. Its callbacks hide the bar and
                // either show thanks or finish.
                progressBar.show();
                submitRating();
            }
        });
        // Android runs the cancel listener before dismissal, so the flag is already set when the
        // dismiss listener checks it.
        dialog.setOnCancelListener(dialogInterface -> cancelled = true);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the close animation, so the screen disappears together with its
        // dialog.
        overridePendingTransition(0, 0);
    }

    /**
     * Back is ignored, so while the rating request runs the screen closes only through its
     * callbacks.
     */
    @Override
    public void onBackPressed() {
        // do not handle back
    }

    private void submitRating() {
        // The score is sent as a string to the PHP base URL, together with the common params and
        // the order number.
        final Call<ReviewBoosterResult> call =
                ApiManager.createServiceForUrl(Provider.get(ApiConfig.class).getPhpUrl(), BdtApi.class)
                        .postReviewBooster(ApiManager.commonParams()
                                .putParam("rating", String.valueOf(rating))
                                .putParam("order_no", orderNo));
        ApiManager.execute(new ApiRequest.Builder(this, call)
                .callback(new Callback<ReviewBoosterResult>() {
                    @Override
                    public void onResponse(@NonNull Call<ReviewBoosterResult> call,
                                     @NonNull Response<ReviewBoosterResult> response) {
                        // Retrofit calls onResponse for any HTTP reply, so an error status also
                        // counts as done here.
                        Provider.get(CommonConfig.class).markAppReviewDone();
                        progressBar.hide();
                        showThankYouDialog();
                    }

                    @Override
                    public void onFailure(@NonNull Call<ReviewBoosterResult> call, @NonNull Throwable t) {
                        progressBar.hide();
                        // On a network failure the screen simply closes, with no message and no
                        // retry.
                        finish();
                    }
                }).build());
    }

    private void showThankYouDialog() {
        final ThankYouDialog dialog = new ThankYouDialog(this);
        dialog.setOnHandleEventListener((what, object) -> {
            if (what == 1) {
                // Event 1 opens the store URL of the app's install source with a VIEW intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Provider.get(App.class).getInstallSource().getStoreUrl())));

            }
        });
        // However the thank-you dialog closes, the activity finishes.
        dialog.setOnDismissListener(dialogInterface -> finish());
        dialog.show();
    }

}
