package norsavio.baedaltong.season2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import norsavio.baedaltong.season2.backend.BackendData;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The older version's store list: from AppDelegate's home the user picks the chicken category;
 * its StoreListView lists the shops near the device (Search_near_list2.aspx).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class StoreListViewTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
    }

    @After
    public void stopBackend() {
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    /** rule: the list pages 20 shops at a time as its end shows, and stops after a short page */
    @Test
    public void theListsEndLoadsTheNextPageUntilAShortOne() {
        BackendData.Region region = backend.data().regions().get(0);
        for (int i = 0; i < 25; i++) backend.data().addShop(chicken(region, "S30" + (10 + i), "역삼 치킨 " + i, i * 0.0001, 0));
        driver.startOldVersion(region);
        Activity home = driver.tap(driver.find(AppDelegate.class.getName()), R.id.btn_category_c02);
        StoreListView chicken = AppDefaultCenter.defaultCenter().storelist_dict.get("1");
        // the first screen shows the first two shops' names whole, within the list
        assertEquals(shopNames(chicken.actualListView, 2), namesShown(chicken.actualListView));
        // the list shows its end at once: the second page comes; at the end again, no third one
        chicken.actualListView.setSelection(chicken.actualListView.getCount() - 1);
        driver.run(home);
        AppDriver.assertApart(home);

        assertEquals(25, shopRows(chicken.actualListView));
        assertEquals(2, java.util.Collections.frequency(backend.requests(), "POST /bs2/search_near_list2.aspx"));
        // main.aspx named the range data's version; the data came (Store_List_Category_Range.aspx) and the version was kept
        assertEquals(String.valueOf(backend.data().rangeAreas().size()),
                RuntimeEnvironment.getApplication().getSharedPreferences("common", Context.MODE_PRIVATE).getString("ver", ""));
    }

    /** rule: an area the range data lacks is claimed, its Korean names raw in the query as the code sends them */
    @Test
    public void anAreaWithoutRangeDataIsClaimed() throws InterruptedException {
        BackendData.Region region = new BackendData.Region();
        region.sido = "서울특별시";
        region.sigugun = "종로구";
        region.dongmyun = "청운동";
        region.latitude = 37.5860;
        region.longitude = 126.9700;
        driver.startOldVersion(region);
        driver.tap(driver.find(AppDelegate.class.getName()), R.id.btn_category_c02);
        for (int i = 0; i < 50 && !backend.data().rangeAreas().contains("서울특별시 종로구"); i++) Thread.sleep(100);
        assertTrue(backend.data().rangeAreas().toString(), backend.data().rangeAreas().contains("서울특별시 종로구"));
    }

    /** the nav bar's sort button lists the sort types under the popup's title; a pick asks for the list in that order */
    @Test
    public void theSortPopupReordersTheList() {
        BackendData.Region region = backend.data().regions().get(0);
        backend.data().addShop(chicken(region, "S3090", "정렬 가까운 치킨", 0.0001, 20000));
        backend.data().addShop(chicken(region, "S3091", "정렬 먼 치킨", 0.001, 5000));
        driver.startOldVersion(region);
        Activity home = driver.tap(driver.find(AppDelegate.class.getName()), R.id.btn_category_c02);
        ListView list = AppDefaultCenter.defaultCenter().storelist_dict.get("1").actualListView;
        String order = shopNames(list, Integer.MAX_VALUE).toString();
        assertTrue(order, order.matches("(?s).*정렬 가까운.*정렬 먼.*"));

        driver.tap(home, R.id.appdelegate_sorting_btn);
        String texts = driver.dialogTexts();
        for (String sort : new String[]{"Sort by", "모바일결제 우수업체순", "거리순", "업체지수순", "평점순", "주문누적순", "최소주문금액순"}) {
            assertTrue(texts, texts.contains(sort + "\n"));
        }
        pickSort(driver, "최소주문금액순");
        driver.run(home);
        order = shopNames(list, Integer.MAX_VALUE).toString();
        assertTrue(order, order.matches("(?s).*정렬 먼.*정렬 가까운.*"));
    }

    /** an open listed chicken shop north of the region's centre by that many degrees */
    static BackendData.Shop chicken(BackendData.Region region, String code, String name, double north, int minOrder) {
        BackendData.Shop shop = new BackendData.Shop();
        shop.sCode = code;
        shop.sName = name;
        shop.category = "C02";
        shop.subCategory = "";
        shop.shopType = "listing";
        shop.address = "서울특별시 강남구 역삼동";
        shop.latitude = region.latitude + north;
        shop.longitude = region.longitude;
        shop.deliveryRangeKm = 3;
        shop.minOrderPrice = minOrder;
        shop.open = true;
        return shop;
    }

    /** taps the row of the older sort popup shown last that is titled with that sort */
    static void pickSort(AppDriver driver, String sort) {
        ViewGroup rows = driver.shownDialog().findViewById(R.id.popup_sorting_contents);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppDriver.shownTexts(rows.getChildAt(i)).startsWith(sort + "\n")) rows.getChildAt(i).performClick();
        }
    }

    /** the names of the list's first shops */
    static List<String> shopNames(ListView list, int count) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount() && names.size() < count; i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Map && ((Map<?, ?>) item).get("s_code") != null) names.add((String) ((Map<?, ?>) item).get("s_name"));
        }
        return names;
    }

    /** the shop names that the list's rows show whole between its top and bottom */
    private static List<String> namesShown(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (!(item instanceof Map) || ((Map<?, ?>) item).get("s_code") == null) continue;
            String name = (String) ((Map<?, ?>) item).get("s_name");
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                Rect area = new Rect(0, 0, view.getWidth(), view.getHeight());
                list.offsetDescendantRectToMyCoords(view, area);
                if (view.isShown() && area.top >= 0 && area.bottom <= list.getHeight()) {
                    names.add(name);
                    break;
                }
            }
        }
        return names;
    }

    /** the listed (non-premium) shops the list shows */
    private static int shopRows(ListView list) {
        int rows = 0;
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof java.util.Map && !"premium".equals(((java.util.Map<?, ?>) item).get("best_yn"))
                    && ((java.util.Map<?, ?>) item).get("s_code") != null) rows++;
        }
        return rows;
    }
}
