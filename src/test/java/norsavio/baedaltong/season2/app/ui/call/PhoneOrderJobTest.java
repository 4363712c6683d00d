/*
 * Walks a logged-in member from the order list to a shop's call button and checks the phone order
 * flow against a local backend. Setup registers a dialler activity outside the app with a filter
 * for ACTION_CALL on tel: URIs, so the call intent has somewhere to resolve. Once the call screen
 * opens, the test checks the call report the backend recorded and the dial intent. It then sends
 * phone-state broadcasts: off-hook keeps the call screen and leads on to the leaflet menu page,
 * and idle finishes both.
 */
package norsavio.baedaltong.season2.app.ui.call;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.shop.detail.ShopSteps;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.databinding.FragmentShopBinding;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone order: the shop's call button, the permission request, Check_Call.aspx, the dialler, the leaflet menu over the call, the call's end. */
@RunWith(RobolectricTestRunner.class)
public class PhoneOrderJobTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
        // the device's dialler
        Application app = RuntimeEnvironment.getApplication();
        ComponentName dialler = new ComponentName("com.android.dialer", "com.android.dialer.CallActivity");
        IntentFilter call = new IntentFilter(Intent.ACTION_CALL);
        call.addDataScheme("tel");
        call.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity is added first and its filter after it, so the dial intent resolves to this
        // dialler outside the app.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialler);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialler, call);
    }

    @After
    public void stopBackend() {
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    /** a member calls a shop from its phone order: reported to the server, dialled, and the call screen closes when the call ends */
    @Test
    public void callsTheShopAndClosesWhenTheCallEnds() {
        Activity main = driver.logIn(driver.start(), "tester@example.com", "pass1234");
        AppDriver.sideMenu(main).orderListIcon.performClick();
        Activity orders = driver.run(main);
        driver.tapText(orders, "Phone orders");
        Activity shop = driver.tapText(orders, "강남 만리장성");
        // The shop screen's views live in the fragment in shop_container, so the binding is
        // fetched from that fragment's root view.
        FragmentShopBinding shopView = DataBindingUtil.getBinding(((FragmentActivity) shop).getSupportFragmentManager()
                .findFragmentById(R.id.shop_container).getView());
        shopView.callButtonLayout.performClick();
        Activity call = driver.run(shop);

        assertEquals(CallInfoActivity.class, call.getClass());
        List<Map<String, String>> calls = backend.data().calls();
        // Exactly one call report is expected, so a second request from one tap fails here.
        assertEquals(1, calls.size());
        Map<String, String> sent = calls.get(0);
        assertEquals("S1002", sent.get("s_code"));
        assertEquals("tester@example.com", sent.get("m_usrid"));
        assertEquals("01012345678", sent.get("order_telno"));
        assertEquals("O00", sent.get("order_type"));
        assertEquals("S01", sent.get("order_status"));
        // order_dt must be exactly 14 digits; the message shows the actual value when it does not
        // match.
        assertTrue(sent.get("order_dt"), sent.get("order_dt").matches("\\d{14}"));
        // The last intent the driver recorded for other apps is taken as the dial intent.
        Intent dial = driver.otherApps.get(driver.otherApps.size() - 1);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + backend.data().shop("S1002").telNum, dial.getDataString());

        // Off-hook means the call is in progress, and the call screen must not finish on it.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue("the call screen stays while the call goes on", !call.isFinishing());
        // the shop has a leaflet: its menu page opens over the call, once the user agrees
        Activity menu = driver.run(call);
        assertEquals(CallMenuActivity.class, menu.getClass());
        String url = AppDriver.loadedUrl(menu);
        assertTrue(url, url.contains("/api/Menuweb_default.php?") && url.contains("id=S1002"));
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains(menu.getString(R.string.msg_open_leaflet)));
        // The menu's container stays hidden until the user agrees in the dialog, and is shown
        // after the tap.
        assertTrue(!menu.findViewById(R.id.container_layout).isShown());
        ShopSteps.tapDialog(driver, menu, driver.shownDialog(), menu.getString(R.string.btn_move));
        assertTrue(menu.findViewById(R.id.container_layout).isShown());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        // Idle means the call has ended; both the call screen and the menu page must now be
        // finishing.
        assertTrue("the call screen closes when the call ends", call.isFinishing());
        assertTrue("so does the menu page", menu.isFinishing());
    }

    private void phoneState(String state) {
        System.out.println("<<< phone state " + state);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        // settle runs pending work, so the receivers have acted before the caller's next
        // assertion.
        driver.settle();
    }
}
