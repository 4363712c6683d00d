/*
 * Shows a payment web page and, for one kind of request, blocks leaving it for a while. After
 * creation, a request whose URL contains pay_inicis.php and whose params hold a non-blank
 * wpayToken starts a loading state. That state hides the back button and turns back presses into a
 * toast. A main-looper Handler ends the state after 8 seconds, and onDestroy cancels it early.
 */
package norsavio.baedaltong.season2.app.ui.payment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import java.util.concurrent.atomic.AtomicBoolean;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.toast.ToastManager;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebActivity;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.util.StringUtils;

public class PaymentActivity extends BdtWebActivity {

    private AtomicBoolean loading = new AtomicBoolean(false);
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This is a single instance, so removeCallbacks matches the runnable that was posted.
     */
    private Runnable restoreRunnable = this::stopLoading;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (initContent()) {
            startLoading();
        }
    }

    @Override
    protected void onDestroy() {
        cancelLoading();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While loading, the back press only shows a toast. Afterwards a confirmation dialog
        // decides, and only its positive button closes the activity.
        if (loading.get()) {
            ToastManager.showShort(this, R.string.msg_loading_payment_activity);
        } else {
            CommonDialog.create(this)
                    .setMessageRes(R.string.msg_is_close_payment_activity)
                    .setCancelable(true)
                    .setPositiveListener(di -> super.onBackPressed())
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .show();
        }
    }

    public boolean initContent() {

        BdtWebRequest webRequest = getWebRequest();
        if (webRequest == null) {
            return false;
        }

        String url = webRequest.getUrl();
        ApiManager.Params params = webRequest.getParams();
        // A null request, a null URL, null params or a blank wpayToken each return false, and then
        // no loading state starts.
        return url != null && url.contains("pay_inicis.php")
                && params != null && !StringUtils.isBlank(params.get("wpayToken"));
    }

    private void startLoading() {
        ImageButton backButton = getBackButton();
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
        loading.set(true);
        // Removing first keeps at most one restore pending, so calling this again restarts the
        // 8,000 ms timer instead of stacking another one.
        handler.removeCallbacks(restoreRunnable);
        handler.postDelayed(restoreRunnable, 8_000L);
    }

    private void stopLoading() {
        ImageButton backButton = getBackButton();
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }
        loading.set(false);
    }

    private void cancelLoading() {
        stopLoading();
        handler.removeCallbacks(restoreRunnable);
    }
}
