/*
 * Shows the customer-service menu as a modal screen and sends each menu button to a help page, a
 * web inquiry form, an email draft or an external consulting link. onCreate inflates the layout,
 * plays the modal enter animation, wires the close button and hides the consulting button when the
 * injected config disables it. finish plays the matching exit animation. onBtnClick picks the
 * action from the clicked view's id and logs a navigation event first for three of the buttons.
 * onStart records a page view each time the screen becomes visible.
 */
package norsavio.baedaltong.season2.app.ui.cs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.BaseActivityV2;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.provider.Inject;
import norsavio.baedaltong.season2.app.provider.config.CommonConfig;
import norsavio.baedaltong.season2.app.ui.webview.WebIntentHelper;

public class ServiceCenterActivity extends BaseActivityV2 {

    /**
     * Injected config, read in onCreate to decide whether the consulting button is shown.
     */
    @Inject
    private CommonConfig commonConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_center);
        overridePendingTransition(R.anim.modal_enter_open, R.anim.modal_enter_close);
        setupToolbar();

        View consultingTalkButton = findViewById(R.id.btn_consulting_talk_menu);
        // The null check keeps onCreate from failing when the layout has no such button. GONE is
        // used rather than INVISIBLE, so the hidden button takes no space.
        if (consultingTalkButton != null) {
            consultingTalkButton.setVisibility((commonConfig.isConsultingDisabled())? View.GONE : View.VISIBLE);
        }
    }

    private void setupToolbar() {
        BdtTitleToolBar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);
        // The close button calls finish, which is overridden to play the modal exit animation.
        toolbar.addLeftLayout(R.layout.button_close, v -> finish());
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this exit animation replaces the default transition for the
        // close.
        overridePendingTransition(R.anim.modal_exit_open, R.anim.modal_exit_close);
    }

    @Override
    protected BaseViewModelV2 createViewModel(BaseViewModelV2.BaseRepo repo) {
        // This screen uses no view model or repo, so it returns null.
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logged in onStart rather than onCreate, so a page view is recorded each time the screen
        // comes back to the foreground, not only when it is created.
        GoogleTracker.trackPage("company_content", "S2/CustomerService");
    }

    /**
     * One handler serves every menu button and chooses the action by view id. An id that matches
     * no branch does nothing.
     */
    public void onBtnClick(View v) {
        if (v.getId() == R.id.servicecenter_btn2) {
            GoogleTracker.trackEvent("Navigation", "CustomerService", "도움말");
            // Passes no tab, so the help page's "cat" parameter is null.
            ServiceCenterHelpActivity.start(this, null);
        }
        else if (v.getId() == R.id.servicecenter_btn3) {
            GoogleTracker.trackEvent("Navigation", "CustomerService", "제휴/광고문의");
            WebIntentHelper.startServiceAdInquiry(this);
        }
        else if (v.getId() == R.id.servicecenter_btn4) {
            // Unlike the branches around it, this one logs no tracking event.
            WebIntentHelper.startServiceInquiry(this);
        }
        else if (v.getId() == R.id.servicecenter_btn8) {
            GoogleTracker.trackEvent("Navigation", "CustomerService", "이메일로 등록하기");

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // Sent as message/rfc822, so the chooser lists apps that handle email messages.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "업체등록 요청");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@service.example"});
            emailIntent.putExtra(Intent.EXTRA_TEXT,
                    "분야 : 중식, 치킨 등 배달점 분야를 입력하세요. \n"
                            + "업체명 : \n" + "\n" + "대표전화번호 : \n" + "\n" + "대표메뉴 : \n" + "\n"
                            + "보내시는분 성함 : \n" + "\n" + "보내시는분 연락처 : ");
            // Wrapped in a chooser so the user picks the email app each time instead of a default
            // app being used.
            startActivity(Intent.createChooser(emailIntent, "Send email"));

        } else if (v.getId() == R.id.btn_foreign_matter_report_menu) {
            WebIntentHelper.startForeignMatterReport(this);

        } else if (v.getId() == R.id.btn_consulting_talk_menu) {
            // 카카오톡 상담 실행
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://pf.kakao.com/_example"));
            PackageManager packageManager = getPackageManager();
            // resolveActivity returns null when no installed app can open the link. Skipping
            // startActivity then avoids an ActivityNotFoundException, and the tap does nothing.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent);
            }
        }
    }

}
