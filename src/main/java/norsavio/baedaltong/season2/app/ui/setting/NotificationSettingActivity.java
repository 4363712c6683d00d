/*
 * Shows the notification settings screen: it binds a NotificationSettingViewModel to the
 * activity_notification_setting layout and acts as its View, turning the view model's callbacks
 * into toasts and a loading dialog. The view model calls showLoading with the disposable of a
 * running request, and dismissing that dialog disposes it, so closing the dialog cancels the
 * request. hideLoading runs again in onDestroy so the dialog does not outlive the activity.
 */
package norsavio.baedaltong.season2.app.ui.setting;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import io.reactivex.disposables.Disposable;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.BaseActivityV2;
import norsavio.baedaltong.season2.app.common.dialog.CustomDialog;
import norsavio.baedaltong.season2.app.common.dialog.LoadingDialog;
import norsavio.baedaltong.season2.app.common.request.CommonRequest;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.toast.ToastManager;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.databinding.ActivityNotificationSettingBinding;
import norsavio.baedaltong.season2.util.StringUtils;

/**
 * 알림설정 화면
 */

public class NotificationSettingActivity extends BaseActivityV2<NotificationSettingViewModel,
        NotificationSettingRepo> implements NotificationSettingContract.View {

    /**
     * Holds the dialog opened by the latest showLoading; it is null while none is showing, so
     * hideLoading can run any number of times.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected NotificationSettingViewModel createViewModel(NotificationSettingRepo repo) {
        // The base class may pass no repo, and a fresh NotificationSettingRepo is used then.
        if (repo == null) {
            repo = new NotificationSettingRepo();
        }
        // CommonRequest is handed in as the CommonContract that the view model uses for tracking,
        // messages and the preference write.
        return new NotificationSettingViewModel(this, repo, new CommonRequest(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityNotificationSettingBinding binding = DataBindingUtil.setContentView(this,
                R.layout.activity_notification_setting);
        // The layout binds to the view model, which calls notifyChange after each change or failed
        // request.
        binding.setViewModel(getViewModel());

        setToolbar(binding.toolBar);
        binding.toolBar.addLeftLayout(R.layout.button_back, v -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleTracker.trackPage("other", "S2/Setting/알림설정");
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }

    @Override
    public void showFormattedToast(int resId, Object... formatArgs) {
        ToastManager.showShort(this, getString(resId, formatArgs));
    }

    @Override
    public void showToast(String message) {
        // A blank server message falls back to a fixed string resource, so the toast never shows
        // empty text.
        if (StringUtils.isBlank(message)) {
            ToastManager.showShort(this, R.string.msg_fail_parsing_xml);
        } else {
            ToastManager.showShort(this, message);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hide();
            // Cleared so that a repeated call does nothing.
            loadingDialog = null;
        }
    }

    @Override
    public void showLoading(Disposable disposable) {
        // When ActivityChecker reports the activity is not alive, no dialog opens and the request
        // runs without one.
        if (!ActivityChecker.isAlive(this)) {
            return;
        }

        loadingDialog = (LoadingDialog) CustomDialog.createLoading(this)
                .bindDismissOnLifecycle(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .setOnDismissListener((DialogInterface.OnDismissListener) dialog -> {
                    // Dismissing the dialog cancels a request that is still running, and an ended
                    // one is left alone.
                    if (!disposable.isDisposed()) {
                        disposable.dispose();
                    }
                })
                .show();
    }
}
