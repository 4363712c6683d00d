package norsavio.baedaltong.season2.backend;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.simpleframework.xml.core.Persister;

import java.io.IOException;
import java.lang.reflect.Type;

import norsavio.baedaltong.season2.app.model.DeliveryCheckResult;
import norsavio.baedaltong.season2.app.model.PlaceResult;
import norsavio.baedaltong.season2.app.model.PromotionListData;
import norsavio.baedaltong.season2.network.api.mapping.BaseData;
import norsavio.baedaltong.season2.network.api.mapping.BaseResult;
import norsavio.baedaltong.season2.network.api.mapping.FindIdResult;
import norsavio.baedaltong.season2.network.api.mapping.PhoneCertResult;
import norsavio.baedaltong.season2.network.api.mapping.CouponGetResult;
import norsavio.baedaltong.season2.network.api.mapping.FavoriteWriteResult;
import norsavio.baedaltong.season2.network.api.mapping.LoginResult;
import norsavio.baedaltong.season2.network.api.mapping.MainInfoResult;
import norsavio.baedaltong.season2.network.api.mapping.MyBdtongInfoItemResult;
import norsavio.baedaltong.season2.network.api.mapping.OrderCancelResult;
import norsavio.baedaltong.season2.network.api.mapping.OrderedItemListResult;
import norsavio.baedaltong.season2.network.api.mapping.RestaurantsMenuResult;
import norsavio.baedaltong.season2.network.api.mapping.ReviewWriteScopeResult;
import norsavio.baedaltong.season2.network.api.mapping.ServiceCheckResult;
import norsavio.baedaltong.season2.network.api.mapping.ShopDetailResult;
import norsavio.baedaltong.season2.network.api.mapping.ShopReviewResult;
import norsavio.baedaltong.season2.network.api.mapping.StoreResultData;
import norsavio.baedaltong.season2.network.api.mapping.SwitchInfoResult;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The backend's answers parse into the app's own mapping classes the way its converters read them:
 * SimpleXML in strict mode (Retrofit's SimpleXmlConverterFactory.create(persister)) and a plain Gson.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalBackendMappingTest {
    private LocalBackend backend;
    private final OkHttpClient client = new OkHttpClient();
    private final Persister persister = new Persister();
    private final Gson gson = new Gson();

    @Before
    public void start() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void stop() {
        backend.close();
    }

    private String post(String url, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i + 1 < form.length; i += 2) body.add(form[i], form[i + 1]);
        try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            assertEquals(url, 200, response.code());
            return response.body().string();
        }
    }

    private <T> T xml(Class<T> type, String body) throws Exception {
        return persister.read(type, body, true);
    }

    private <T> T json(Type type, String body) {
        return gson.fromJson(body, type);
    }

    private static Type result(Class<?> data) {
        return TypeToken.getParameterized(BaseResult.class, data).getType();
    }

    private String aspx(String path) {
        return "http://" + backend.aspxHost() + path;
    }

    private String php(String path) {
        return "https://" + backend.phpHost() + path;
    }

    @Test
    public void startupAndHome() throws Exception {
        SwitchInfoResult switches = xml(SwitchInfoResult.class, post(php("/api/switch_info.php")));
        assertEquals("N", switches.getShutdownYn());
        backend.data().setNewestVersion("1.1", "RET02").setMaintenance(true);
        ServiceCheckResult check = xml(ServiceCheckResult.class, post(php("/api/app_info_api.php"), "app_version", "1.0"));
        assertEquals("RET02", check.appinfo.resultCode);
        assertEquals("Y", check.maintenance.popupOpenYn);

        MainInfoResult main = xml(MainInfoResult.class, post(aspx("/bs2/main.aspx"), "s_latitude", "37.5559", "s_longitude", "126.9226"));
        assertEquals("N", main.seasonMenuStoreYn);
        assertEquals("https://" + backend.phpHost() + "/pay/order.php", main.payForMobileWebUrl);

        BaseResult<PromotionListData> promotions = json(result(PromotionListData.class), post(aspx("/promotion/list")));
        assertEquals("1", promotions.getResult());
        assertEquals(1, promotions.getData().getItem().getMainAdList().size());
        assertEquals(640, promotions.getData().getItem().getMainAdList().get(0).getAdImageWidth());

        BaseResult<MyBdtongInfoItemResult> my = json(result(MyBdtongInfoItemResult.class), post(php("/api/mybdtong_info.php")));
        assertEquals("-3001", my.getResult());
        assertEquals(0, my.getData().getItems().getPoint());
    }

    @Test
    public void shopsMenusAndPlaces() throws Exception {
        BaseResult<StoreResultData> list = json(result(StoreResultData.class), post(aspx("/store/categoryStore"),
                "s_latitude", "37.5006", "s_longitude", "127.0364", "c_category", "C01", "pageno", "1", "orderby", "5"));
        assertEquals(1, list.getData().getItem().getTotalCount());
        assertEquals("S1002", list.getData().getItem().getShopList().get(0).getsCode());

        BaseResult<ShopDetailResult> detail = json(result(ShopDetailResult.class), post(aspx("/store/detail"), "s_code", "S1001"));
        assertEquals("S1001", detail.getData().getItem().getShopCode());
        assertEquals("CP1001", detail.getData().getItem().getCouponInfoEntity().getCouponNumber());

        BaseResult<RestaurantsMenuResult> menu = json(result(RestaurantsMenuResult.class), post(aspx("/store/menu"), "s_code", "S1001"));
        assertEquals("top_items", menu.getData().getItem().get(0).getSlug());
        assertFalse(menu.getData().getItem().get(0).getItems().isEmpty());

        BaseResult<DeliveryCheckResult> delivery = json(result(DeliveryCheckResult.class), post(aspx("/store/delivery"),
                "s_code", "S1001", "place", "{\"point\":{\"latitude\":37.5006,\"longitude\":127.0364}}"));
        assertEquals("Y", delivery.getData().getDeliverCheck().getDelivery());
        assertEquals(2000, delivery.getData().getDeliverCheck().getDeliveryFee());

        CouponGetResult coupon = json(CouponGetResult.class, post(aspx("/bs2/coupon_get?s_code=S1001&coupon_no=CP1001")));
        assertEquals("0", coupon.getResult());

        ShopReviewResult reviews = xml(ShopReviewResult.class, post(aspx("/bs2/detail_baedaltalk_all.aspx"), "s_code", "S1001", "pageno", "1"));
        assertEquals(2, reviews.shopReviewItems.size());

        if (backend.isPlaceApiServed()) {
            try (Response response = client.newCall(new Request.Builder()
                    .url("https://place-api.example/geocode/reverse?lat=37.5006&lng=127.0364").header("x-api-key", "k").build()).execute()) {
                PlaceResult place = json(PlaceResult.class, response.body().string());
                assertEquals("역삼동", place.getItems().get(0).getLaw().getDongmyun());
            }
        }
    }

    @Test
    public void memberCalls() throws Exception {
        LoginResult failed = xml(LoginResult.class, post(aspx("/bs2/Member_Check_Password2.aspx"), "m_usrid", "tester@example.com", "m_password", "x"));
        assertEquals("fail", failed.user.command);
        LoginResult login = xml(LoginResult.class, post(aspx("/bs2/Member_Check_Password2.aspx"), "m_usrid", "tester@example.com", "m_password", "pass1234"));
        assertEquals("ok", login.user.command);
        assertEquals("U0001", login.user.m_usrcode);
        String skey = login.user.m_skey;
        assertFalse(skey.isEmpty());

        FavoriteWriteResult favorite = xml(FavoriteWriteResult.class, post(aspx("/bs2/Favorite_Write.aspx"),
                "m_usrcode", "U0001", "m_skey", skey, "f_usrcode", "U0001", "f_link_code", "S1005", "gubun", "G01", "f_name", "x"));
        assertEquals("ok", favorite.code);

        OrderedItemListResult orders = xml(OrderedItemListResult.class, post(aspx("/bs2/Order_List.aspx"),
                "m_usrcode", "U0001", "m_skey", skey, "offset", "0", "limit", "10"));
        assertEquals(2, orders.orderedItemList.size());
        assertEquals("S1002", orders.orderedItemList.get(0).store_info.s_code);
        assertEquals(2, orders.orderedItemList.get(0).menus.size());
        // no session, no orders
        OrderedItemListResult none = xml(OrderedItemListResult.class, post(aspx("/bs2/Order_List_Last.aspx"), "limit", "3"));
        assertTrue(none.orderedItemList == null || none.orderedItemList.isEmpty());

        ReviewWriteScopeResult scope = xml(ReviewWriteScopeResult.class, post(aspx("/bs2/BaedalTalk_Write_Scope.aspx"),
                "m_usrcode", "U0001", "m_skey", skey, "s_code", "S1001"));
        assertEquals("O20261201001", scope.orderItems.get(0).order_no);

        OrderCancelResult cancel = xml(OrderCancelResult.class, post(php("/pay/pay_cancel.php"),
                "m_usrcode", "U0001", "m_skey", skey, "order_no", "O20261201001", "format", "xml"));
        assertEquals("E03", cancel.CD);
        assertNotNull(cancel.MSG);
        assertTrue(backend.requests().contains("POST /pay/pay_cancel.php"));

        PhoneCertResult sent = xml(PhoneCertResult.class, post(aspx("/bs2/Member_phonecertify.aspx"), "m_tel", "010-1111-2222"));
        assertEquals("suc", sent.rstCd);
        assertEquals("fail", xml(PhoneCertResult.class, post(aspx("/bs2/Member_phonecertify_confirm.aspx"),
                "m_tel", "01011112222", "certifyNum", "x")).rstCd);
        assertEquals("suc", xml(PhoneCertResult.class, post(aspx("/bs2/Member_phonecertify_confirm.aspx"),
                "m_tel", "01011112222", "certifyNum", backend.data().phoneCode("01011112222"))).rstCd);
        FindIdResult ids = xml(FindIdResult.class, post(aspx("/bs2/Member_Email.aspx?m_name=" + java.net.URLEncoder.encode("김테스트", "UTF-8")
                + "&m_tel=01012345678")));
        assertEquals("tester@example.com", ids.userInfos.get(0).m_usrid);
        BaseResult<BaseData> changed = json(result(BaseData.class), post(aspx("/member/changepassword"),
                "m_usrcode", "U0001", "m_skey", skey, "o_password", "pass1234", "m_password", "newpass99"));
        assertEquals("1", changed.getResult());
        assertEquals("ok", xml(LoginResult.class, post(aspx("/bs2/Member_Check_Password2.aspx"),
                "m_usrid", "tester@example.com", "m_password", "newpass99")).user.command);
    }
}
