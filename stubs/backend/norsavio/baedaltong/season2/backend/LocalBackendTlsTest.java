package norsavio.baedaltong.season2.backend;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.Provider;
import java.security.Security;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Under Robolectric (which may put Conscrypt first among the security providers) the app's OkHttp
 * reaches the https php host and the place API's fixed host, trusting the build's key through the
 * test JVM's javax.net.ssl.trustStore.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalBackendTlsTest {
    private LocalBackend backend;

    @Before
    public void start() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void stop() {
        backend.close();
    }

    @Test
    public void okHttpTrustsTheLocalKey() throws Exception {
        StringBuilder providers = new StringBuilder();
        for (Provider provider : Security.getProviders()) providers.append(provider.getName()).append(' ');
        System.out.println("security providers: " + providers);

        OkHttpClient client = new OkHttpClient();
        try (Response response = client.newCall(new Request.Builder()
                .url("https://" + backend.phpHost() + "/api/switch_info.php?device_kind=D02").build()).execute()) {
            assertEquals(200, response.code());
            assertTrue(response.body().string().contains("<shutdownYn>N</shutdownYn>"));
        }
        // the login's session cookie (aspx, http) is one the WebView cookie store also gives the php host
        android.webkit.CookieManager.getInstance().setCookie("http://127.0.0.1", "BDT_SESSION=U0001:key");
        String phpCookies = android.webkit.CookieManager.getInstance().getCookie("https://127.0.0.1");
        assertTrue(String.valueOf(phpCookies), phpCookies != null && phpCookies.contains("BDT_SESSION=U0001:key"));

        if (backend.isPlaceApiServed()) {
            try (Response response = client.newCall(new Request.Builder()
                    .url("https://place-api.example/geocode/reverse?lat=37.5006&lng=127.0364")
                    .header("x-api-key", "key").build()).execute()) {
                assertEquals(200, response.code());
                assertTrue(response.body().string().contains("역삼동"));
            }
        }
    }
}
