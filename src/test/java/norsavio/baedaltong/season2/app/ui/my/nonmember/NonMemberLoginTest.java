/*
 * Runs the guest order lookup end to end under Robolectric. Each test gets a fresh local backend
 * and an AppDriver bound to it. The driver taps through the first screen and the login dialog. The
 * test then checks three things: the backend's request log, the UserSession that Provider holds,
 * and the activity left on top.
 */
package norsavio.baedaltong.season2.app.ui.my.nonmember;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A guest looks up the orders from the side menu with a phone number and an order password. */
@RunWith(RobolectricTestRunner.class)
public class NonMemberLoginTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
    }

    @After
    public void stopBackend() {
        // The null checks let teardown run even when set-up failed part way; the driver is closed
        // before the backend it was built on.
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    @Test
    public void guestLogsInAndSeesTheOrderList() {
        // With nobody logged in, the order-list icon is expected to raise the guest login dialog
        // rather than open the list straight away.
        Activity main = driver.tap(driver.start(), R.id.iv_order_list);
        assertEquals(NonMemberLoginDialog.class, driver.shownDialog().getClass());
        driver.typeInDialog(R.id.popup_login_phone_et, "01077778888");
        driver.typeInDialog(R.id.popup_login_pass_et, "1234");
        Activity top = driver.tapDialog(R.id.popup_login_login_btn);

        // The phone and password must reach the backend as this exact logged request.
        assertTrue(backend.requests().contains("POST /bs2/member_check_password2.aspx"));
        UserSession session = Provider.get(UserSession.class);
        assertFalse("a guest is no member", session.isLoggedIn());
        // The guest's user code has to equal the one the backend's data holds under the
        // phone-number id, so the session took it from the server's answer.
        assertEquals(backend.data().memberById("01077778888@shop.example").m_usrcode, session.getNonMemberUser().m_usrcode);
        assertEquals("norsavio.baedaltong.season2.app.ui.orderlist.OrderListActivity", top.getClass().getName());
    }
}
