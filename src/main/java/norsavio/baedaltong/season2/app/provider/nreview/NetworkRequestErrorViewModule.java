/*
 * Shows centered toast messages for network and parsing failures. Each call posts the toast to the
 * main looper, so it can be invoked from a background thread. The toast appears when the main
 * thread runs the posted task.
 */
package norsavio.baedaltong.season2.app.provider.nreview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.manager.toast.ToastManager;
import norsavio.baedaltong.season2.app.provider.Injectable;
import norsavio.baedaltong.season2.app.provider.Injector;

@Injectable
public class NetworkRequestErrorViewModule implements NetworkRequestErrorView {
    private final Context context;

    @Injector
    public NetworkRequestErrorViewModule(Context context) {
        this.context = context;
    }

    @Override
    public void showNetworkError() {
        // A new Handler bound to the main looper is created on every call. The toast is shown
        // later, not before this method returns.
        new Handler(Looper.getMainLooper()).post(
                () -> ToastManager.showAtGravity(context, R.string.msg_fail_network, Gravity.CENTER));
    }

    @Override
    public void showParsingError() {
        new Handler(Looper.getMainLooper()).post(
                () -> ToastManager.showAtGravity(context, R.string.msg_fail_parsing_xml, Gravity.CENTER));
    }
}
