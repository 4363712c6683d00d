/*
 * Collects a free-text suggestion after a rating below 5 and posts it to the review endpoint. The
 * rating and order number come from the launching intent. Submit checks that text was entered,
 * disables the button, and sends rating, message and order. Success marks the app review done and
 * shows an alert whose confirmation closes the screen, while failure turns the button back on.
 * Leaving through back or the toolbar close button posts the rating alone instead.
 */
package norsavio.baedaltong.season2.app.ui.rating;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.BaseActivityV2;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.common.dialog.CommonAlertDialog;
import norsavio.baedaltong.season2.app.common.dialog.CommonAlertDialogListener;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar;
import norsavio.baedaltong.season2.app.helper.ContextHelper;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.config.ApiConfig;
import norsavio.baedaltong.season2.app.provider.config.CommonConfig;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.network.ApiRequest;
import norsavio.baedaltong.season2.network.api.BdtApi;
import norsavio.baedaltong.season2.network.api.mapping.ReviewBoosterResult;

/**
 * 서비스 평점
 */
public class ServiceSuggestActivity extends BaseActivityV2 implements View.OnClickListener {
    private EditText suggestEditText;

    private Button submitButton;

    /**
     * Holds the last alert shown, so the next showAlert can dismiss it first.
     */
    private CommonAlertDialog alertDialog;

    @Override
    protected BaseViewModelV2 createViewModel(BaseViewModelV2.BaseRepo repo) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the entering transition with the modal open animation, which pairs with the
        // exit animation in finish.
        overridePendingTransition(R.anim.modal_enter_open, R.anim.modal_enter_close);
        setContentView(R.layout.activity_service_suggest);

        initToolbar();

        suggestEditText = findViewById(R.id.suggest_edittext);

        submitButton = findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The request is queued after super.onBackPressed has begun closing the screen. That is
        // why it uses the application context and its callback touches no views.
        super.onBackPressed();
        // 제안 없이 닫아도 평점은 전송
        final int rating = getIntent().getIntExtra("service_rating", 0);
        // These are the extras ServiceRatingActivity puts in. A missing service_rating is sent as
        // 0 and a missing order_no as null.
        final String orderNo = getIntent().getStringExtra("order_no");
        final Call<ReviewBoosterResult> call = ApiManager
                .createServiceForUrl(Provider.get(ApiConfig.class).getPhpUrl(), BdtApi.class)
                .postReviewBooster(ApiManager.commonParams()
                        .putParam("rating", Integer.valueOf(rating))
                        .putParam("order_no", orderNo));
        ApiManager.execute(new ApiRequest.Builder(getApplicationContext(), call)
                .callback(new Callback<ReviewBoosterResult>() {
                    @Override
                    public void onResponse(@NonNull Call<ReviewBoosterResult> call,
                                     @NonNull Response<ReviewBoosterResult> response) {
                        Provider.get(CommonConfig.class).markAppReviewDone();
                    }

                    @Override
                    public void onFailure(@NonNull Call<ReviewBoosterResult> call, @NonNull Throwable t) {
                    }
                }).build());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.modal_exit_open, R.anim.modal_exit_close);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_button:
                final String suggest = suggestEditText.getText().toString();
                // Only an empty string is rejected. Whitespace-only text passes this check and is
                // sent.
                if (TextUtils.isEmpty(suggest)) {
                    showAlert("제안사항을 입력해 주세요.", null);
                } else {
                    // Disabling the clicked button blocks a second post while the request runs.
                    // onFailure enables submitButton again.
                    v.setEnabled(false);
                    sendSuggestion(suggest);
                }
                break;
            default:
                break;
        }
    }

    private void initToolbar() {
        BdtTitleToolBar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);
        // The close button goes through onBackPressed, so it also posts the rating.
        toolbar.addLeftLayout(R.layout.button_close, v -> onBackPressed());
    }

    private void sendSuggestion(String suggest) {
        final int rating = getIntent().getIntExtra("service_rating", 0);
        final String orderNo = getIntent().getStringExtra("order_no");
        // This is the same endpoint as the back path with msg added. Here the rating is turned
        // into a string before it is put in.
        final Call<ReviewBoosterResult> call = ApiManager
                .createServiceForUrl(Provider.get(ApiConfig.class).getPhpUrl(), BdtApi.class)
                .postReviewBooster(ApiManager.commonParams()
                        .putParam("rating", String.valueOf(rating))
                        .putParam("msg", suggest)
                        .putParam("order_no", orderNo));
        ApiManager.execute(new ApiRequest.Builder(this, call)
                .callback(new Callback<ReviewBoosterResult>() {
                    @Override
                    public void onResponse(@NonNull Call<ReviewBoosterResult> call,
                                     @NonNull Response<ReviewBoosterResult> response) {
                        // The alert's listener finishes the activity. Since that path calls finish
                        // rather than onBackPressed, no second rating-only post is made.
                        Provider.get(CommonConfig.class).markAppReviewDone();
                        showAlert("제출 완료되었습니다.",
                                (res, data, options) -> finish());
                    }

                    @Override
                    public void onFailure(@NonNull Call<ReviewBoosterResult> call, @NonNull Throwable t) {
                        // No message is shown. The user can tap submit again.
                        submitButton.setEnabled(true);
                    }
                }).build());
    }

    /**
     * Wrapping dialog
     *
     * @param message text message
     *                if it is null, no message text.
     * @param listener listener
     */
    private void showAlert(@Nullable String message,
                           @Nullable CommonAlertDialogListener listener) {
        // Closes any alert still showing, so two alerts never stack.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        ContextHelper.hideKeyboard(this);
        // The title and OK label come from string resources, and only the message and listener
        // change per call.
        final Bundle args = new Bundle();
        args.putString("EXTRA_TITLE",
                getString(R.string.title_dialog_common));
        args.putString("EXTRA_MSG", message);
        args.putString("EXTRA_POSITIVE", getString(R.string.btn_ok));
        args.putBoolean("EXTRA_CANCELABLE", true);

        alertDialog = new CommonAlertDialog(this, listener, args);
        alertDialog.show();
    }
}
