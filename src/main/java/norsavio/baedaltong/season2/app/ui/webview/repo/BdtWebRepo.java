/*
 * Holds the data a web screen opens with: the request, the display options and an extras Bundle.
 * Parceler's @Parcel lets it travel through BdtWebRepo$$Parcelable, which builds it with the
 * no-argument constructor and fills it through the setters.
 */
package norsavio.baedaltong.season2.app.ui.webview.repo;

import android.os.Bundle;

import org.parceler.Parcel;

import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebOptions;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest;
import norsavio.baedaltong.season2.app.ui.webview.contract.BdtWebContract;
import norsavio.baedaltong.season2.util.StringUtils;

@Parcel
public class BdtWebRepo implements BdtWebContract.Repo {
    private BdtWebRequest webRequest;
    private BdtWebOptions webOptions;
    private Bundle extra;

    public BdtWebRepo() {}

    public BdtWebRepo(BdtWebRequest webRequest, BdtWebOptions webOptions, Bundle extra) {
        this.webRequest = webRequest;
        this.webOptions = webOptions;
        this.extra = extra;
    }

    public BdtWebRequest getWebRequest() {
        return webRequest;
    }

    public void setWebRequest(BdtWebRequest webRequest) {
        this.webRequest = webRequest;
    }

    public BdtWebOptions getWebOptions() {
        return webOptions;
    }

    public void setWebOptions(BdtWebOptions webOptions) {
        this.webOptions = webOptions;
    }

    @Override
    public Bundle getExtra() {
        return extra;
    }

    public void setExtra(Bundle extra) {
        this.extra = extra;
    }

    @Override
    public void trackingScreenLoadedEvent() {
        String screen = webOptions.getScreenName();
        if (StringUtils.isBlank(screen)) {
            return;
        }

        String screenType = webOptions.getScreenType();

        GoogleTracker.trackPage(
                screenType == null ? "other" : screenType,
                screen
        );
    }
}
