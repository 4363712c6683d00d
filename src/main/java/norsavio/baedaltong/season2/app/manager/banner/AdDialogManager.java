/*
 * Shows MainActivity's startup popups as a chain: a password-change prompt, then a full-screen ad
 * banner, then a sign-up opt-in, and finally an optional completion callback. Each step either
 * moves straight on to the next or shows a dialog whose handler is both its event and its dismiss
 * listener. On dismiss, that handler posts the next step to the main looper after 100 ms. Handlers
 * set instance flags (password change chosen, banner clicked, sign-up chosen), and later steps
 * read these flags to end the chain early. "Do not show again" choices are stored as hidden-until
 * timestamps in CommonConfig and checked before each dialog.
 */
package norsavio.baedaltong.season2.app.manager.banner;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import norsavio.baedaltong.season2.app.common.dialog.AbsCustomDialog;
import norsavio.baedaltong.season2.app.common.dialog.LeadOptInDialog;
import norsavio.baedaltong.season2.app.common.dialog.MainAdPageDialog;
import norsavio.baedaltong.season2.app.common.dialog.PasswordUpdateDialog;
import norsavio.baedaltong.season2.app.helper.SecureUtils;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.model.PromotionListData;
import norsavio.baedaltong.season2.app.provider.Injectable;
import norsavio.baedaltong.season2.app.provider.Injector;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.app.provider.config.CommonConfig;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.ui.main.MainActivity;
import norsavio.baedaltong.season2.app.ui.signup.SignUpActivity;
import norsavio.baedaltong.season2.app.ui.userinfo.UserInfoActivity;
import norsavio.baedaltong.season2.app.ui.webview.EventWebViewActivity;
import norsavio.baedaltong.season2.util.ArrayUtils;
import norsavio.baedaltong.season2.util.NumberUtils;

@Injectable
public class AdDialogManager {

    private static final String TAG = "AdDialogManager";

    private UserSession userSession;
    private App app;
    private CommonConfig commonConfig;

    private ViewLifecycleDispatcher.Dispatchable dispatchable;
    private Activity activity;

    /**
     * Set when the user picks the password-change action. The chain stops after the password
     * dialog when this is true.
     */
    private boolean passwordUpdateRequested = false;
    /**
     * Set by a banner click. It stops the chain before the sign-up step and blocks the completion
     * callback.
     */
    private boolean adHandled = false;
    /**
     * Set when the user chooses sign-up. The chain still finishes, but the completion callback is
     * skipped.
     */
    private boolean leadMemberHandled = false;
    /**
     * Becomes true only at the ad step's early exit or at the end of the sign-up step. It stays
     * false if the chain stops at the password step or because the activity became invalid.
     */
    private boolean chainFinished = false;

    private List<PromotionListData.PopupData> adPopups = new ArrayList<>();
    /**
     * Taken from the notice list passed to show. When several entries have type N04, the last one
     * wins.
     */
    private PromotionListData.PopupData noticePopup;

    /**
     * Held weakly, so keeping a reference here does not keep a closed dialog alive.
     */
    private WeakReference<Dialog> currentDialog;

    /**
     * Static, so it is shared by every instance. Only shouldSkipLeadMember reads it; the ad banner
     * step ignores it.
     */
    private static boolean adsSuppressed;

    private static boolean isAdsSuppressed() {
        return adsSuppressed;
    }

    public static void setAdsSuppressed(boolean adsSuppressed) {
        AdDialogManager.adsSuppressed = adsSuppressed;
    }

    @Injector
    public AdDialogManager(UserSession userSession, App app, CommonConfig commonConfig) {
        this.userSession = userSession;
        this.app = app;
        this.commonConfig = commonConfig;
    }


    private boolean isActivityGone() {
        return !ActivityChecker.isValid(activity);
    }

    /**
     * Dismisses the tracked dialog if it is still reachable and always clears the reference.
     */
    public void dismissCurrentDialog() {
        if (currentDialog != null) {
            Dialog dialog = currentDialog.get();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        currentDialog = null;
    }

    private void trackDialog(Dialog dialog) {
        currentDialog = new WeakReference<>(dialog);
    }


    // ======== [[ 팝업 체인 ]] ========
    /**
     * MainActivity의 팝업 표시를 처리한다.
     * 체인 순서: 비밀번호변경유도 → 전면배너 → 모집팝업
     */
    public void show(MainActivity mainActivity, ViewLifecycleDispatcher.Dispatchable dispatchable,
                     List<PromotionListData.PopupData> adPopups,
                     List<PromotionListData.PopupData> noticePopups,
                     Runnable onComplete) {
        // An invalid activity ends the call here: nothing is stored, no dialog is shown, and
        // onComplete never runs.
        if (!ActivityChecker.isValid(mainActivity)) {
            return;
        }

        this.activity = mainActivity;
        this.dispatchable = dispatchable;
        this.adPopups = adPopups;

        if (noticePopups != null) {
            for (PromotionListData.PopupData popupData : noticePopups) {
                if ("N04".equals(popupData.getNotiType())) {
                    this.noticePopup = popupData;
                }
            }
        }

        // Closes any dialog left over from an earlier run before the new chain starts.
        dismissCurrentDialog();
        runPopupChain(onComplete);
    }

    /**
     * 팝업 체인 실행:
     *   비밀번호변경 → 변경 화면으로 이동했으면 종료
     *   → 전면배너   → adHandled면 체인 종료(모집 스킵)
     *   → 모집팝업
     *   → 이후 afterPromotionDialog 실행
     */
    private void runPopupChain(Runnable afterPromotionDialog) {
        // The flags are reset so that choices made in a previous run cannot cut this chain short.
        passwordUpdateRequested = false;
        adHandled = false;
        leadMemberHandled = false;
        chainFinished = false;

        // Each continuation runs either at once, when its step is skipped, or 100 ms after that
        // step's dialog is dismissed. Each one rechecks the activity before going on.
        showPasswordUpdateDialog(() -> {
            if (isActivityGone()) return;
            if (passwordUpdateRequested) return;

            showAdPopup(() -> {
                if (isActivityGone()) return;
                if (adHandled) {
                    chainFinished = true; // 배너가 다른 Activity로 이동 → 체인 종료
                    return;
                }

                showLeadMemberDialog(() -> {
                    chainFinished = true;
                    // The completion callback runs only when neither the banner nor the sign-up
                    // action was taken. For example, if sign-up is tapped, chainFinished becomes
                    // true but onComplete does not run.
                    if (!adHandled && !leadMemberHandled && afterPromotionDialog != null) {
                        afterPromotionDialog.run();
                    }
                });
            });
        });
    }

    /**
     * 체인이 아직 진행 중(팝업 표시 중)이면 false 반환.
     */
    public boolean isChainFinished() {
        return chainFinished;
    }

    // ======== [[ 모집팝업 ]] ========
    private boolean shouldSkipLeadMember() {
        // The sign-up prompt needs an N04 notice, no global suppression, a logged-out user, and an
        // expired hidden-until time in epoch milliseconds.
        if (noticePopup == null) return true;
        if (isAdsSuppressed()) return true;
        if (userSession.isLoggedIn()) return true;

        long currentTime = System.currentTimeMillis();
        if (commonConfig.getLeadMemberDialogHiddenUntil() > currentTime) {
            return true;
        }

        return false;
    }

    private void showLeadMemberDialog(Runnable afterDialog) {
        // When skipped, the continuation runs synchronously on the caller's thread instead of
        // after a dismiss.
        if (shouldSkipLeadMember()) {
            if (afterDialog != null) afterDialog.run();
            return;
        }

        LeadMemberDialogEventHandler handler = new LeadMemberDialogEventHandler(afterDialog);
        LeadOptInDialog leadOptInDialog = new LeadOptInDialog(activity);
        leadOptInDialog.setPopupData(noticePopup);

        leadOptInDialog.setOnHandleEventListener(handler);
        leadOptInDialog.setOnDismissListener(handler);
        // Touching outside the dialog does not dismiss it, so the chain moves on only through the
        // dialog's own dismissal.
        leadOptInDialog.setCanceledOnTouchOutside(false);
        leadOptInDialog.show();
        // Recorded after show so that a later show call can close this dialog through
        // dismissCurrentDialog.
        trackDialog(leadOptInDialog);

        GoogleTracker.trackPage("landing", "S2/Registration_popup");
    }

    // ======== [[ 전면배너 ]] ========
    private boolean shouldSkipAdPopup() {
        // An empty ad list or a hidden-until time still in the future skips the banner step.
        if (ArrayUtils.isEmpty(adPopups)) {
            return true;
        }

        long currentTime = System.currentTimeMillis();
        if (commonConfig.getMainAdDialogHiddenUntil() > currentTime) {
            return true;
        }

        return false;
    }

    private void showAdPopup(Runnable afterDialog) {
        if (shouldSkipAdPopup()) {
            if (afterDialog != null) afterDialog.run();
            return;
        }

        AdDialogEventHandler handler = new AdDialogEventHandler(afterDialog);
        MainAdPageDialog adDialog = new MainAdPageDialog(activity);
        // The dialog receives the whole list, while the hide-duration logic in
        // AdDialogEventHandler reads only the first entry.
        adDialog.getViewModel().updatePopups(adPopups);
        adDialog.setOnHandleEventListener(handler);
        adDialog.setOnDismissListener(handler);
        adDialog.setCanceledOnTouchOutside(false);
        adDialog.show();
        trackDialog(adDialog);

        StringBuilder adTitles = new StringBuilder();
        // Titles are joined with underscores. For example, titles A, B and C are tracked as
        // S2/Popup/A_B_C.
        for (Iterator<PromotionListData.PopupData> it = adPopups.iterator(); it.hasNext(); ) {
            adTitles.append(it.next().getTitle());
            if (it.hasNext()) adTitles.append("_");
        }
        GoogleTracker.trackPage("other", "S2/Popup/" + adTitles.toString());
    }

    /**
     * 비밀번호 변경 유도 다이얼로그만 다시 표시한다.
     */
    public void resumeWith(Activity mainActivity) {
        // Only the activity is replaced. The chain flags are left as they are, and nothing runs
        // after this dialog closes.
        this.activity = mainActivity;
        // 비밀번호변경 유도 다이얼로그 표시 (body tap 시 UserInfoActivity 이동 처리됨)
        showPasswordUpdateDialog(() -> {
            // afterDialog — 다이얼로그 닫힌 후 추가 처리 불필요
        });
    }

    // ======== [[ 비밀번호 변경 다이얼로그 ]] ========
    private void showPasswordUpdateDialog(Runnable afterDialog) {
        // The prompt needs a logged-in user who needs a password update and whose hide time is not
        // in the future.
        boolean showPasswordPopup = userSession.isLoggedIn();

        if (showPasswordPopup) {
            if (!userSession.needsPasswordUpdate()) {
                showPasswordPopup = false;
            }
        }

        long currentTime = System.currentTimeMillis();
        // The hide timestamp is stored under a key derived by encrypting the user code, so each
        // user has a separate "do not show again" time.
        String blowfishKey = SecureUtils.encrypt(activity, userSession.getUserInfo().m_usrcode, SecureUtils.SecureBit.BIT256);
        long preTime = commonConfig.getPwUpdateDialogHiddenUntil(blowfishKey);

        if ((preTime <= currentTime) && showPasswordPopup) {
            PasswordUpdateDialogEventHandler handler = new PasswordUpdateDialogEventHandler(afterDialog);
            PasswordUpdateDialog passwordUpdateDialog = new PasswordUpdateDialog(activity);
            passwordUpdateDialog.setOnHandleEventListener(handler);
            passwordUpdateDialog.setOnDismissListener(handler);
            passwordUpdateDialog.setCanceledOnTouchOutside(false);
            passwordUpdateDialog.show();
            trackDialog(passwordUpdateDialog);

            GoogleTracker.trackPage("home", "S2/Push_pw_popup");
        } else {
            if (afterDialog != null) afterDialog.run();
        }
    }

    // ======== [[ 이벤트 핸들러들 ]] ========
    private class PasswordUpdateDialogEventHandler implements DialogInterface.OnDismissListener, AbsCustomDialog.OnHandleEventListener {
        private Runnable callback;

        PasswordUpdateDialogEventHandler(Runnable callback) {
            this.callback = callback;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {

            // A null dialog ends the method early, so the chain never continues from this call.
            if (dialog == null) {
                return;
            }

            if (ActivityChecker.isValid(activity)) {
                if (callback != null) {
                    // The next step runs 100 ms later as a separate main-thread message rather
                    // than inside the dismiss callback.
                    new Handler(Looper.getMainLooper()).postDelayed(callback, 100);
                }
            }
        }

        @Override
        public void onHandleEvent(int actionId, Object object) {
            switch (actionId) {
                case 0: // 다시 보지 않기
                    if (object == null) return;
                    // The object is the checkbox state. True hides the prompt for 30 days:
                    // 30*24*60*60 = 2,592,000 fits in an int, and the final 1000L widens the
                    // result to 2,592,000,000 ms.
                    if ((boolean)object) {
                        long delayedTime = 30*24*60*60*1000L;
                        long hiddenTime = delayedTime + System.currentTimeMillis();
                        String blowfishKey = SecureUtils.encrypt(activity, userSession.getUserInfo().m_usrcode, SecureUtils.SecureBit.BIT256);
                        commonConfig.setPwUpdateDialogHiddenUntil(blowfishKey, hiddenTime);
                    }
                    break;

                case 1: // 비밀번호 변경 화면으로 이동
                    // Must be set before the dialog is dismissed, because the chain's continuation
                    // reads this flag to stop after this step.
                    passwordUpdateRequested = true;
                    Intent intent = new Intent(activity, UserInfoActivity.class);
                    intent.putExtra("go_to_password_update", true);
                    activity.startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    }

    private class AdDialogEventHandler implements DialogInterface.OnDismissListener, AbsCustomDialog.OnHandleEventListener {
        private Runnable callback;

        AdDialogEventHandler(Runnable callback) {
            this.callback = callback;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (ActivityChecker.isValid(activity)) {
                if (callback != null) {
                    // Dismissing the banner clears the password flag before the sign-up step is
                    // posted.
                    passwordUpdateRequested = false;
                    new Handler(Looper.getMainLooper()).postDelayed(callback, 100);
                }
            }
        }

        @Override
        public void onHandleEvent(int actionId, Object data) {
            switch (actionId) {
                case 0: // 다시 보지 않기
                    if (!ArrayUtils.isEmpty(adPopups)) {
                        // The hide length comes from the first popup's closeDay, with 1 passed as
                        // the fallback. For example, "3" gives 3*24L*60*60*1000 = 259,200,000 ms.
                        // The time is saved only when data is true.
                        int hiddenDays = NumberUtils.parseInt(adPopups.get(0).getCloseDay(), 1);
                        long delayedTime = hiddenDays * 24L * 60 * 60 * 1000;
                        long hiddenTime = delayedTime + System.currentTimeMillis();
                        if ((boolean)data) {
                            commonConfig.setMainAdDialogHiddenUntil(hiddenTime);
                        }
                    }
                    break;

                case 1: // 배너 클릭
                    openPopupTarget(data);
                    break;

                default:
                    break;
            }
        }

        private void openPopupTarget(Object data) {
            // Set before any intent is resolved, so the chain stops even if nothing can be opened.
            adHandled = true;

            PromotionListData.PopupData popup = (PromotionListData.PopupData) data;
            // For T03, the store URL from the install source is tried first, then a market URI for
            // this package. If neither resolves, nothing opens. Both use request code 1008.
            if ("T03".equals(popup.getType())) {
                final Uri marketUri = Uri.parse(Provider.get(App.class).getInstallSource().getStoreUrl());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                if (marketIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(marketIntent, 1008);
                } else {
                    marketIntent.setData(Uri.parse("market://details?id=norsavio.baedaltong.season2"));
                    if (marketIntent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivityForResult(marketIntent, 1008);
                    }
                }

            } else if ("T01".equals(popup.getType())
                    || "T02".equals(popup.getType())) {
                // T01 and T02 links open in the event web view. Any other type opens nothing, but
                // the chain still stops because adHandled is already true.
                Intent intent = EventWebViewActivity.createIntent(activity, popup.getLinkUrl());
                if (intent != null) {
                    activity.startActivityForResult(intent, 1008);
                }
            }
        }
    }

    private class LeadMemberDialogEventHandler implements DialogInterface.OnDismissListener, AbsCustomDialog.OnHandleEventListener {
        private Runnable callback;

        LeadMemberDialogEventHandler(Runnable callback) {
            this.callback = callback;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (ActivityChecker.isValid(activity) && callback != null) {
                // Clears the banner flag before posting, so the final step's check depends only on
                // the sign-up flag.
                adHandled = false;
                new Handler(Looper.getMainLooper()).postDelayed(callback, 100);
            }
        }

        @Override
        public void onHandleEvent(int actionId, Object object) {

            switch (actionId) {
                case 0: // 다시 보지 않기
                    if (object == null) return;
                    if ((boolean)object) {
                        if (noticePopup == null) return;
                        // Uses the notice popup's closeDay, falling back to 1 day. A value of "7"
                        // hides the prompt for 604,800,000 ms from now.
                        int hiddenDays = NumberUtils.parseInt(noticePopup.getCloseDay(), 1);
                        long delayedTime = hiddenDays * 24L * 60 * 60 * 1000;
                        long hiddenTime = delayedTime + System.currentTimeMillis();
                        commonConfig.setLeadMemberDialogHiddenUntil(hiddenTime);
                    }
                    break;

                case 1: // 회원가입 화면으로 이동
                    // Marks sign-up as chosen before leaving, so the completion callback is
                    // skipped once this dialog is dismissed. The sign-up screen is started with
                    // request code 1025.
                    leadMemberHandled = true;
                    Intent intent = new Intent(activity, SignUpActivity.class);
                    activity.startActivityForResult(intent, 1025);
                    break;

                default:
                    break;
            }
        }
    }
}
