/*
 * Shows a thank-you layout. A click on goto_market_button reports event code 1 through
 * dispatchHandleEvent, and every click handled here then dismisses the dialog.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.content.Context;
import android.view.View;

import butterknife.OnClick;

import norsavio.baedaltong.season2.R;

public class ThankYouDialog extends BdtThemeDialog {
    public ThankYouDialog(Context context) {
        super(context, true);
        setContentView(R.layout.dialog_service_thankyou);
    }

    @OnClick
    public void onGoMarketButtonClick(View view) {
        if (view.getId() == R.id.goto_market_button) {
            dispatchHandleEvent(1, null);
        }
        dismiss();
    }
}
