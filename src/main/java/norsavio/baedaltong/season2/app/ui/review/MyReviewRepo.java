/*
 * Supplies review pages for one user, using the user code as the filter key. Each call builds a
 * request on the ASPX base URL with common params for that key, mode 1 and the current page
 * number, plus the logged-in viewer's code.
 */
package norsavio.baedaltong.season2.app.ui.review;

import io.reactivex.Observable;

import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.config.ApiConfig;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.ui.review.list.ReviewRecyclerRepo;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.network.api.BdtApi;
import norsavio.baedaltong.season2.network.api.mapping.ReviewTongResult;
import norsavio.baedaltong.season2.util.StringUtils;

/**
 * 나의 리뷰 Repo
 */

public class MyReviewRepo extends ReviewRecyclerRepo<ReviewTongResult> {
    MyReviewRepo(String userCode) {
        // set filter
        setFilterKey(userCode);
    }

    @Override
    public Observable<ReviewTongResult> getApiObservable() {
        // The service is created on every call from the current ASPX URL config value.
        final BdtApi bdtApi = ApiManager.createServiceForUrl(Provider.get(ApiConfig.class).getAspxUrl(), BdtApi.class);
        final ApiManager.Params params = ApiManager.commonParamsFor(getFilterKey())
                .putParam("mode", "1").putParam("pageno", getPage());
        final UserSession userSession = Provider.get(UserSession.class);
        final String currentUserCode = userSession.getUser().m_usrcode;
        // current_user is an empty string for a logged-out session or a blank session code, so a
        // guest sends "".
        final String appendingUserCode = userSession.isLoggedIn() && !StringUtils.isBlank(currentUserCode) ? currentUserCode : "";
        params.putParam("current_user", appendingUserCode);
        return bdtApi.getReviewTong(params);
    }
}
