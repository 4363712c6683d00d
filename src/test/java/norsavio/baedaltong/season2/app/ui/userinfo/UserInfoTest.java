package norsavio.baedaltong.season2.app.ui.userinfo;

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

/** The member's own data, from the name in the side menu after a login. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    static final String CHANGE_PASSWORD = "POST /member/changepassword";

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

    private static UserSession session() {
        return Provider.get(UserSession.class);
    }

    /** the user info screen of the logged-in tester */
    private Activity userInfo() {
        Activity main = driver.logIn(driver.start(), "tester@example.com", "pass1234");
        return driver.tap(main, R.id.layout_profile);
    }

    @Test
    public void nameAndPasswordAreChanged() {
        Activity info = userInfo();
        driver.tap(info, R.id.tv_user_name);
        driver.type(info, R.id.et_user_name, "새이름");
        driver.tap(info, R.id.btn_modify_name);
        assertTrue(backend.requests().contains("POST /bs2/member_update.aspx"));
        assertEquals("새이름", backend.data().member("U0001").m_name);
        assertEquals("새이름", session().getUser().m_name);

        driver.tap(info, R.id.layout_password);
        driver.type(info, R.id.et_current_pwd, "pass1234");
        driver.type(info, R.id.et_new_pwd, "newpw12!");
        driver.type(info, R.id.et_confirm_pwd, "newpw12!");
        driver.tap(info, R.id.btn_change_pwd);
        assertTrue(backend.requests().contains(CHANGE_PASSWORD));
        assertEquals("newpw12!", backend.data().member("U0001").password);
        assertEquals("newpw12!", session().getPassword());
    }

    /** a wrong current password is refused before any call, and the server keeps the old one */
    @Test
    public void passwordChangeWithAWrongOldPasswordIsRefused() {
        Activity info = userInfo();
        driver.tap(info, R.id.layout_password);
        driver.type(info, R.id.et_current_pwd, "wrong123!");
        driver.type(info, R.id.et_new_pwd, "newpw12!");
        driver.type(info, R.id.et_confirm_pwd, "newpw12!");
        driver.tap(info, R.id.btn_change_pwd);
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains(info.getString(R.string.msg_failed_password_not_equal)));
        assertFalse(backend.requests().contains(CHANGE_PASSWORD));
        assertEquals("pass1234", backend.data().member("U0001").password);
    }

    /** logging out clears the session and the kept password, and closes the user info screen */
    @Test
    public void logoutClearsTheSession() {
        Activity info = userInfo();
        driver.tap(info, R.id.tv_logout);
        Activity top = driver.tapDialog(android.R.id.button1);

        assertFalse(session().isLoggedIn());
        assertEquals("", session().getPassword());
        assertTrue("the user info screen closes", info.isFinishing());
        assertEquals("norsavio.baedaltong.season2.app.ui.main.MainActivity", top.getClass().getName());
    }
}
