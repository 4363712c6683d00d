/*
 * Holds the push, SMS and email switches and applies changes to them. Reads come from the
 * logged-in user's Y/N fields, except push for a guest, which comes from the common config. Each
 * setter returns early when the value already matches. Otherwise a logged-in change goes to the
 * server through requestAgreement, which shows loading, and only after an ok reply does
 * saveAgreement track the event, write the user and call notifyChange. A guest push change skips
 * the server and is saved at once.
 */
package norsavio.baedaltong.season2.app.ui.setting;

import timber.log.Timber;
import com.google.android.gms.tagmanager.DataLayer;

import java.util.Date;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.common.contract.CommonContract;
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.model.User;
import norsavio.baedaltong.season2.util.TimeUtils;
import norsavio.baedaltong.season2.util.YnUtils;

/**
 * 알림설정 뷰모델
 */

public class NotificationSettingViewModel extends BaseViewModelV2<NotificationSettingContract.View,
        NotificationSettingContract.Repo> {

    /**
     * Gives tracking events, messages and the preference write used for a guest push choice.
     */
    private CommonContract commonContract;

    NotificationSettingViewModel(NotificationSettingContract.View view,
                                 NotificationSettingContract.Repo repo, CommonContract commonContract) {
        super(view, repo);
        this.commonContract = commonContract;
    }

    public boolean isPushAgreed() {
        // A logged-in user's push choice lives on the user, and a guest's lives in the common
        // config.
        return repo.getUserSession().isLoggedIn()
                ? YnUtils.isYes(repo.getUser().m_event_push_yn)
                : repo.getCommonConfig().isAppEventPushEnabled();
    }

    public boolean isSmsAgreed() {
        // Returns false when there is no user.
        return repo.getUser() != null && YnUtils.isYes(repo.getUser().m_sms_yn);
    }

    public boolean isEmailAgreed() {
        return repo.getUser() != null && YnUtils.isYes(repo.getUser().m_email_yn);
    }

    /**
     * Used after an accepted update to decide whether to reset the lead-event ad value.
     */
    private boolean isAllAgreed() {
        return isPushAgreed() && isSmsAgreed() && isEmailAgreed();
    }

    public boolean isLoggedIn() {
        return repo.getUserSession().isLoggedIn();
    }

    public void setPushAgreed(boolean agreed) {
        // A call that would not change the value is ignored, so no request, toast or tracking
        // follows.
        if (isPushAgreed() == agreed) {
            return;
        }
        // A guest is saved locally and shown the dated toast here, because no server reply will
        // come.
        if (repo.getUserSession().isLoggedIn()) {
            requestAgreement(NotificationSettingContract.Type.PUSH, agreed);
        } else {
            saveAgreement(NotificationSettingContract.Type.PUSH, agreed);

            // This gives the same dated message that the server path shows after an ok reply.
            String date = TimeUtils.formatDate(new Date(), "yyyy.MM.dd");
            if (agreed) {
                view.showFormattedToast(R.string.agree_push_ad, date);
            } else {
                view.showFormattedToast(R.string.disagree_push_ad, date);
            }
        }
    }

    public void setSmsAgreed(boolean agreed) {
        if (isSmsAgreed() == agreed) {
            return;
        }
        // SMS and email have no guest path and always go to the server.
        requestAgreement(NotificationSettingContract.Type.SMS, agreed);
    }

    public void setEmailAgreed(boolean agreed) {
        if (isEmailAgreed() == agreed) {
            return;
        }
        requestAgreement(NotificationSettingContract.Type.EMAIL, agreed);
    }

    private void trackAgreementEvent(NotificationSettingContract.Type type, boolean agreed) {
        String event;

        // Every type records a dataLayer event with the new switch value. Push also sends a
        // Navigation event, and turning push off also shows the app_push_out message.
        switch (type) {
            case PUSH:
                event = "push_agreement.clicked";
                if (agreed) {
                    commonContract.sendEvent("Navigation", "Setting_Push", "On");
                } else {
                    commonContract.sendEvent("Navigation", "Setting_Push", "Off");
                    commonContract.showMessage("app_push_out");
                }
                break;
            case SMS:
                event = "sms_agreement.clicked";
                break;
            case EMAIL:
                event = "email_agreement.clicked";
                break;
            default:
                return;
        }

        // DataLayer.mapOf pairs keys with values, giving a map of switch to agreed.
        commonContract.trackEvent(event, DataLayer.mapOf(new Object[]{"switch", agreed}));
    }

    private void saveAgreement(NotificationSettingContract.Type type, boolean agreed) {
        // Without a login there is no user, so a push value goes to the "app_push_opt_in"
        // preference and the common config instead.
        User user = repo.getUserSession().isLoggedIn() ? repo.getUserSession().getUser() : null;

        // Tracking runs before the write, including for a guest push change.
        trackAgreementEvent(type, agreed);

        switch (type) {
            case PUSH:
                if (user != null) {
                    user.m_event_push_yn = YnUtils.toYn(agreed);
                }
                break;
            case SMS:
                if (user != null) {
                    user.m_sms_yn = YnUtils.toYn(agreed);
                }
                break;
            case EMAIL:
                if (user != null) {
                    user.m_email_yn = YnUtils.toYn(agreed);
                }
                break;
            default:
                return;
        }

        // A user's change is persisted through the session. With no user, only push has a place to
        // go, so a guest SMS or email change stores nothing.
        if (user != null) {
            repo.getUserSession().saveUser(user);
        } else if (type == NotificationSettingContract.Type.PUSH) {
            commonContract.putBoolean("app_push_opt_in", agreed);
            repo.getCommonConfig().setAppEventPushEnabled(agreed);
        }

        // Refreshes the bound views so the switches show the saved values.
        notifyChange();
    }

    private int getAgreementMessageRes(NotificationSettingContract.Type type, boolean agreed) {
        // Maps the type and direction to an agree or disagree string, e.g. SMS with agreed false
        // gives disagree_sms_ad.
        int res = 0;

        switch (type) {
            case PUSH:
                res = agreed ? R.string.agree_push_ad : R.string.disagree_push_ad;
                break;
            case SMS:
                res = agreed ? R.string.agree_sms_ad : R.string.disagree_sms_ad;
                break;
            case EMAIL:
                res = agreed ? R.string.agree_email_ad : R.string.disagree_email_ad;
                break;
        }

        return res;
    }

    private void requestAgreement(final NotificationSettingContract.Type type, final boolean agreed) {
        // Network work runs on the io scheduler and results arrive on the main thread, where the
        // toasts and view updates are made.
        repo.updateAgreement(type, agreed)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(view::hideLoading)
                .doOnSubscribe(disposable -> {
                    // The dialog receives the disposable so that dismissing it cancels the
                    // request, and the disposable is also bound to view destruction, so closing
                    // the screen stops the call.
                    view.showLoading(disposable);
                    RxDisposeHelper.create(disposable).bindLifecycle(view,
                            ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
                })
                .subscribe(result -> {
                    // Any command but "ok", in any case, shows the server message and leaves local
                    // state unchanged; the switches show the kept values again.
                    if (!"ok".equalsIgnoreCase(result.user.command)) {
                        view.showToast(result.user.msg);
                        notifyChange();
                        return;
                    }
                    // Local state is written only after the server accepts, which keeps the
                    // switches in line with the server.
                    saveAgreement(type, agreed);

                    int fid = getAgreementMessageRes(type, agreed);
                    view.showFormattedToast(fid, TimeUtils.formatDate(new Date(), "yyyy.MM.dd"));

                    // Once push, SMS and email are all on, the lead-event ad hidden-until value is
                    // reset to 0.
                    if (isAllAgreed()) {
                        repo.getCommonConfig().setLeadEventAdHiddenUntil(0L);
                    }
                }, e -> {
                    // ApiManager has told the failure; the switches show the kept values again
                    Timber.e(e);
                    notifyChange();
                });
    }
}
