/*
 * Shows a shop's menu in a web view while a call is running. start builds a WebIntent whose
 * request URL is the given shopCode, with the menu title, the calling button layout and zoom
 * enabled. onCreate hides the page container and shows a non-cancelable dialog. Confirming reveals
 * the page and turns the speakerphone on unless a headset was plugged in at creation; declining
 * closes the activity. The speaker button then toggles the speakerphone, and a
 * CallOrderCompleteRequired event closes the screen.
 */
package norsavio.baedaltong.season2.app.ui.call;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog;
import norsavio.baedaltong.season2.app.helper.ContextHelper;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebActivity;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebOptions;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest;
import norsavio.baedaltong.season2.app.ui.webview.WebIntent;
import norsavio.baedaltong.season2.constant.GoogleTrackerConstants;

public class CallMenuActivity extends BdtWebActivity {
    private View containerLayout;

    private AudioManager audioManager;
    private View speakerButton;
    /**
     * Captured once in onCreate; plugging a headset in or out later does not change it.
     */
    private boolean isSpeakerOnly = false;

    public static void start(Context context, String shopCode, String shopName, int flag) {
        Intent intent = new WebIntent.Builder(context, CallMenuActivity.class)
                .setRequest(new BdtWebRequest.Builder()
                        .setUrl(shopCode)
                        .setMethod(BdtWebRequest.Method.GET).build())
                .setOptions(new BdtWebOptions.Builder(context)
                        .setTitleResId(R.string.title_view_menu)
                        .setRightItemLayoutResId(R.layout.button_activity_webview_menu_calling)
                        .setScreenType("product_details")
                        .setScreenName(GoogleTrackerConstants.ringOffName(shopName))
                        .setUseZoomControl(true)
                        .build())
                .build();

        // A flag of zero or less leaves the intent's flags as WebIntent built them.
        if (flag > 0) {
            intent.setFlags(flag);
        }

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerLayout = findViewById(R.id.container_layout);
        containerLayout.setVisibility(View.GONE);

        speakerButton = findViewById(R.id.btn_speaker);
        isSpeakerOnly = ContextHelper.isHeadsetPlugged(this);

        initContent();
    }

    private void initContent() {
        CommonDialog.createWithNegative(this)
                .setMessageRes(R.string.msg_open_leaflet)
                .setPositiveButtonRes(R.string.btn_move)
                .setPositiveListener((CommonDialog.OnDialogClickListener) (dialog) -> {
                    containerLayout.setVisibility(View.VISIBLE);

                    // 스피커폰 처리
                    audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    // audioManager is first assigned in this listener, so onSpeakerBtnClick does
                    // nothing until the dialog is confirmed; with a headset, the speaker is left
                    // as it was.
                    if (audioManager != null && !isSpeakerOnly) {
                        speakerButton.setSelected(false);
                        audioManager.setSpeakerphoneOn(true);
                    }
                })
                .setNegativeListener((dialog) -> finish())
                .setCancelable(false)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .show();
    }

    public void onSpeakerBtnClick(View view) {
        if (audioManager != null) {
            // A selected button means the speaker is off: pressing a selected button turns the
            // speaker back on and clears the selection, and pressing an unselected one does the
            // reverse.
            if (view.isSelected()) {
                audioManager.setSpeakerphoneOn(true);
                view.setSelected(false);
            } else {
                audioManager.setSpeakerphoneOn(false);
                view.setSelected(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallOrderCompleteRequired(BdtEventCenter.CallOrderCompleteRequired event) {
        finish();
    }

}
