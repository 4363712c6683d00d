package norsavio.baedaltong.season2.app.ui.login;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in from the side menu of the main screen, against the local backend's members. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static final String MAIN_ACTIVITY = "norsavio.baedaltong.season2.app.ui.main.MainActivity";
    static final String LOGIN = "POST /bs2/member_check_password2.aspx";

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

    /** the member logs in; the next start logs in again with the kept id and password (auto login) */
    @Test
    public void memberLogsInAndTheNextStartLogsInAgain() {
        Activity top = driver.logIn(driver.start(), "tester@example.com", "pass1234");

        assertEquals(MAIN_ACTIVITY, top.getClass().getName());
        assertTrue(backend.requests().contains(LOGIN));
        assertEquals("U0001", session().getUser().m_usrcode);

        driver.close();
        int logins = backend.requests().lastIndexOf(LOGIN);
        driver = new AppDriver(backend);
        driver.run(driver.launch(AppDriver.launcherIntent(RuntimeEnvironment.getApplication())));
        assertTrue("the second start sends the kept login", backend.requests().lastIndexOf(LOGIN) > logins);
        assertTrue(session().isLoggedIn());
    }

    /** empty fields are checked before any call; a wrong password is refused with the server's message */
    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        Activity main = driver.start();
        Activity login = driver.tap(main, R.id.right_button);
        driver.tap(login, R.id.loginview_login_btn);
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains(login.getString(R.string.msg_need_email)));
        driver.type(login, R.id.loginview_email_et, "tester@example.com");
        driver.tap(login, R.id.loginview_login_btn);
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains(login.getString(R.string.msg_need_pwd)));
        assertFalse(backend.requests().contains(LOGIN));

        driver.type(login, R.id.loginview_pass_et, "wrong");
        Activity top = driver.tap(login, R.id.loginview_login_btn);
        assertTrue(backend.requests().contains(LOGIN));
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("아이디 또는 비밀번호가 일치하지 않습니다."));
        assertEquals(login, top);
        assertFalse(session().isLoggedIn());
    }

    /** a dormant member is asked to restore the account; after the restore the login goes through */
    @Test
    public void dormantMemberRestoresAndLogsIn() {
        Activity login = driver.logIn(driver.start(), "dormant@example.com", "sleep1234");
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains(login.getString(R.string.msg_user_dormant_member)));

        Activity top = driver.tapDialog(android.R.id.button1);
        assertTrue(backend.requests().contains("POST /bs2/member_dormant_restore.aspx"));
        assertEquals(MAIN_ACTIVITY, top.getClass().getName());
        assertEquals("U0002", session().getUser().m_usrcode);
    }

    /** the server asks for a new password: the prompt shows after the login and leads to the password change */
    @Test
    public void passwordUpdatePromptLeadsToThePasswordChange() {
        backend.data().member("U0001").need_pw_update = true;
        driver.logIn(driver.start(), "tester@example.com", "pass1234");
        assertEquals("norsavio.baedaltong.season2.app.common.dialog.PasswordUpdateDialog", driver.shownDialog().getClass().getName());

        Activity top = driver.tapDialog(R.id.btn_change_password);
        assertEquals("norsavio.baedaltong.season2.app.ui.userinfo.UserInfoActivity", top.getClass().getName());
    }

    /** the Kakao sign-in service can't be had here: its stand-in ends the SNS login politely, with nobody logged in */
    @Test
    public void kakaoLoginEndsWithoutALogin() {
        Activity login = driver.tap(driver.start(), R.id.right_button);
        driver.tap(login, R.id.btn_kakao);
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains(login.getString(R.string.msg_sns_login)));
        assertEquals(login, driver.tapDialog(android.R.id.button1));

        assertFalse(session().isLoggedIn());
        assertFalse(backend.requests().contains(LOGIN));
        assertFalse(login.isFinishing());
    }

    /** Facebook sign-in goes as far as the SDK's own screen, which can't reach Facebook here: the app stays up and says so, nobody logged in */
    @Test
    public void facebookLoginFailsPolitely() {
        Activity login = driver.tap(driver.start(), R.id.right_button);
        driver.tap(login, R.id.btn_facebook);
        Activity top = driver.tapDialog(android.R.id.button1);

        assertEquals(login, top);
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains(login.getString(R.string.msg_fail_userinfo)));
        assertFalse(login.isFinishing());
        assertFalse(session().isLoggedIn());
    }
}
