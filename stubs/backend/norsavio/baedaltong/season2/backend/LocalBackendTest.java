package norsavio.baedaltong.season2.backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The local backend answers from its data and state, over http and (trusted) https. */
public class LocalBackendTest {
    private LocalBackend backend;

    @Before
    public void start() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void stop() {
        backend.close();
    }

    private String call(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private String php(String path) {
        return "https://" + backend.phpHost() + path;
    }

    private String aspx(String path) {
        return "http://" + backend.aspxHost() + path;
    }

    @Test
    public void startupSwitchesFollowTheData() throws IOException {
        assertTrue(call(php("/api/switch_info.php?device_kind=D02"), null).contains("<shutdownYn>N</shutdownYn>"));
        backend.data().setShutdown(true);
        assertTrue(call(php("/api/switch_info.php?device_kind=D02"), null).contains("<shutdownYn>Y</shutdownYn>"));

        String current = call(php("/api/app_info_api.php"), "app_version=1.0");
        assertTrue(current, current.contains("<resultCode>RET00</resultCode>"));
        assertTrue(current, current.contains("<popupOpenYn>N</popupOpenYn>"));
        backend.data().setNewestVersion("2.0", "RET02").setMaintenance(true);
        String older = call(php("/api/app_info_api.php"), "app_version=1.0");
        assertTrue(older, older.contains("<resultCode>RET02</resultCode>"));
        assertTrue(older, older.contains("<newestAppVersion>2.0</newestAppVersion>"));
        assertTrue(older, older.contains("<popupOpenYn>Y</popupOpenYn>"));
    }

    @Test
    public void shopListsAreFilteredAndPaged() throws IOException {
        String near = "s_latitude=37.5006&s_longitude=127.0364";
        String chicken = call(aspx("/store/categoryStore"), near + "&c_category=C02&pageno=1&orderby=5");
        assertTrue(chicken, chicken.contains("\"totalCount\":1") && chicken.contains("S1001") && !chicken.contains("S2001"));
        String page2 = call(aspx("/store/categoryStore"), near + "&c_category=C00&pageno=2&pagesize=3&orderby=5");
        assertTrue(page2, page2.contains("\"totalCount\":7"));
        assertEquals(3, count(page2, "\"sCode\""));
        String main = call(aspx("/bs2//Main.aspx"), near);
        assertTrue(main, main.contains("seasonMenuStoreYn=\"Y\""));
        assertTrue(main, main.contains("<payForMobileWebUrl>https://" + backend.phpHost() + "/pay/order.php</payForMobileWebUrl>"));
    }

    @Test
    public void loginGuardsFavouritesAndOrders() throws IOException {
        assertTrue(call(aspx("/bs2/Member_Check_Password2.aspx"), "m_usrid=tester@example.com&m_password=wrong")
                .contains("<command>fail</command>"));
        String login = call(aspx("/bs2/Member_Check_Password2.aspx"), "m_usrid=tester@example.com&m_password=pass1234");
        Matcher skey = Pattern.compile("<m_skey>([^<]+)</m_skey>").matcher(login);
        assertTrue(login, skey.find());
        String session = "m_usrcode=U0001&m_skey=" + skey.group(1);

        assertTrue(call(aspx("/store/favorite"), "m_usrcode=U0001&m_skey=guess").contains("\"result\":\"-3001\""));
        call(aspx("/bs2/Favorite_Write.aspx"), session + "&f_usrcode=U0001&f_link_code=S1003&gubun=G01&f_name=x");
        String favorites = call(aspx("/store/favorite"), session);
        assertTrue(favorites, favorites.contains("S1003") && favorites.contains("S1002"));
        call(aspx("/bs2/Favorite_Delete.aspx?" + session + "&f_usrcode=U0001&f_link_code=S1002"), null);
        assertTrue(!call(aspx("/store/favorite"), session).contains("S1002"));

        assertEquals(0, count(call(aspx("/bs2/Order_List_Last.aspx"), "limit=3&offset=0"), "<item>"));
        assertEquals(1, count(call(aspx("/bs2/Order_List_Last.aspx"), session + "&limit=1&offset=0"), "<item>"));
        assertEquals(2, count(call(aspx("/bs2/Order_List.aspx"), session + "&limit=10&offset=0"), "<item>"));
    }

    @Test
    public void placeApiAnswersOnItsFixedHostWhenPort443IsOurs() throws IOException {
        if (!backend.isPlaceApiServed()) return;
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "https://place-api.example/geocode/reverse?lat=37.5559&lng=126.9226").openConnection();
        connection.setRequestProperty("x-api-key", "key");
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            byte[] body = new byte[4096];
            int n = in.read(body);
            assertTrue(new String(body, 0, n, StandardCharsets.UTF_8).contains("서교동"));
        }
    }

    private static int count(String text, String needle) {
        int count = 0;
        for (int i = text.indexOf(needle); i >= 0; i = text.indexOf(needle, i + 1)) count++;
        return count;
    }
}
