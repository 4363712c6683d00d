/*
 * Shows a confirm dialog that cannot be dismissed, asking whether to move to the menu view. The
 * positive button opens Call_MenuView with the "extra_url" value and closes this activity, and the
 * negative button only closes it.
 */
package norsavio.baedaltong.season2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import norsavio.baedaltong.season2.uikit.MyFragmentActivity;

public class BroadCastReceiverPopup extends MyFragmentActivity {
    private static final String TAG = "BroadCastReceiverPopup";

    private AlertDialog mDialog;
    private String mUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be requested before any content is attached to the window, which is why it runs
        // before the dialog is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mUrl = getIntent().getStringExtra("extra_url");

        mDialog = new AlertDialog.Builder(this).setMessage("메뉴보기 화면으로 이동하시겠습니까?")
                .setPositiveButton("이동", menu_alert_click).setNegativeButton("취소", menu_alert_click).show();
        // Back presses and outside touches cannot dismiss the dialog, so only its two buttons end
        // the flow.
        mDialog.setCancelable(false);

    }

    /**
     * A field initializer, so it already exists when onCreate passes it to the builder.
     */
    DialogInterface.OnClickListener menu_alert_click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // -1 and -2 are the values of DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
            if (which == -1) {
                Intent notify = new Intent(BroadCastReceiverPopup.this, Call_MenuView.class);

                notify.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                notify.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notify.putExtra("extra_url", mUrl);
                // If startActivity throws, the exception is dropped and finish is not reached, so
                // this activity stays open.
                try {
                    startActivity(notify);
                    finish();
                } catch (Exception e) {
                }
            } else if (which == -2) {
                finish();
            }

        }
    };
}
