/*
 * Builds and starts the intent that opens an event page in its own web screen. The page gets the
 * event title and a tracking screen name derived from the last segment of the URL's path.
 */
package norsavio.baedaltong.season2.app.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.constant.GoogleTrackerConstants;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.util.StringUtils;
import norsavio.baedaltong.season2.util.UriUtils;

/**
 * The {@link BdtWebActivity} for displaying event page
 */
public class EventWebViewActivity extends BdtWebActivity {

    /**
     * Uses the X back-button style by default.
     */
    public static Intent createIntent(Context context, String url) {
        return createIntent(context, url, BdtWebOptions.BackButtonStyle.X);
    }

    public static Intent createIntent(Context context, String url, BdtWebOptions.BackButtonStyle backButtonStyle) {
        // Returns null for a blank URL, and start relies on that to do nothing.
        if (StringUtils.isBlank(url))
            return null;


        // Captures the last run of non-slash characters that either ends the string or is followed
        // by one final slash. For example, "/events/summer/" gives "summer" and "/events/spring"
        // gives "spring".
        Pattern pattern = Pattern.compile("[^/]+(?=/$|$)");

        String path = Uri.parse(url).getPath();
        // When getPath returns null, the whole URL string is matched instead.
        Matcher matcher = pattern.matcher(path == null ? url : path);

        // A path with no segment, such as "/", does not match, and the event name becomes empty.
        String eventName = matcher.find() ? matcher.group() : "";

        return new WebIntent.Builder(context, EventWebViewActivity.class)
                .setRequest(new BdtWebRequest.Builder()
                        .setUrl(url)
                        .setMethod(BdtWebRequest.Method.GET)
                        .setParams(UriUtils.isOwnPage(url) ? ApiManager.currentSessionParams() : new ApiManager.Params()) // the session goes only to the app's own hosts
                        .build())
                .setOptions(new BdtWebOptions.Builder(context)
                        .setTitle(context.getString(R.string.title_event))
                        .setBackButtonStyle(backButtonStyle)
                        .setScreenType("event_cs_setting")
                        .setScreenName(GoogleTrackerConstants.eventName(eventName))
                        .build())
                .build();
    }

    public static void start(Context context, String url) {
        Intent intent = createIntent(context, url);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
