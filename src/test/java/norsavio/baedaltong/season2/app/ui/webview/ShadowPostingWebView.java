package norsavio.baedaltong.season2.app.ui.webview;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/**
 * Robolectric's WebView shadow, which loads nothing and keeps no postUrl; this one also keeps the
 * URL and body that postUrl got, so a test sees a POST reach the WebView.
 */
@Implements(WebView.class)
public class ShadowPostingWebView extends ShadowWebView {
    private String postedUrl;
    private byte[] postedData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
    }

    public String getPostedUrl() {
        return postedUrl;
    }

    public String getPostedData() {
        return postedData == null ? null : new String(postedData, StandardCharsets.UTF_8);
    }
}
