/*
 * A modal screen that shows one user's review list. The user code from the intent goes to a
 * MyReviewFragment placed in the container. The toolbar title is the fixed own-reviews title when
 * that code matches the session user, and the passed m_name otherwise. The screen opens and closes
 * with modal animations and records a page view each time it starts.
 */
package norsavio.baedaltong.season2.app.ui.review;

import android.content.Intent;
import android.os.Bundle;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.BaseActivityV2;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar;
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.provider.Inject;
import norsavio.baedaltong.season2.app.provider.session.UserSession;

/**
 * 나의 리뷰
 */
public class MyReviewActivity extends BaseActivityV2 {
    @Inject
    UserSession userSession;

    @Override
    protected BaseViewModelV2 createViewModel(BaseViewModelV2.BaseRepo repo) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_review_activity);
        overridePendingTransition(R.anim.modal_enter_open, R.anim.modal_enter_close);
        setupUi();
    }

    private void setupUi() {
        final Intent intent = getIntent();
        // The m_usrcode extra is required, because equals is called on it below.
        final String userCode = intent.getStringExtra("m_usrcode");
        final String userName = intent.getStringExtra("m_name");
        final String currentUserCode = userSession.getUser().m_usrcode;

        // The fragment gets the code back from its arguments and uses it as its repo's filter.
        final MyReviewFragment fragment = MyReviewFragment.newInstance(userCode);
        ActivityUtils.replaceFragment(getSupportFragmentManager(), fragment, R.id.container);

        BdtTitleToolBar toolBar = findViewById(R.id.toolbar);
        setToolbar(toolBar);
        toolBar.addLeftLayout(R.layout.button_close, v -> finish());
        toolBar.setTopDivider(false);
        // For example, opening your own code shows the review title, while another user's code
        // shows that user's name.
        if (userCode.equals(currentUserCode)) {
            setTitle(R.string.title_review_tong);
        } else {
            setTitle(userName);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.modal_exit_open, R.anim.modal_exit_close);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tracked in onStart, so coming back to this screen counts as another page view.
        GoogleTracker.trackPage("user_account", "S2/MyBaedalTalk");
    }
}
