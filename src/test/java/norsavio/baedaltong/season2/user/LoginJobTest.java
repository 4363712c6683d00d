/*
 * Robolectric tests that drive the older app version through AppDriver against a LocalBackend,
 * covering login, sign-up, Facebook sign-in and finding a lost id or password. Each test starts
 * the app at the first region of the backend's data and opens a screen from the side menu of the
 * AppDelegate activity. It then types into fields and taps buttons, and checks the backend's
 * request log or member data, the dialog texts and BdtApplication's login state. Each test gets
 * its own backend and driver, built in startBackend and closed in stopBackend.
 */
package norsavio.baedaltong.season2.user;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import norsavio.baedaltong.season2.AppDelegate;
import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The older version's login: the side menu's login button opens LoginBaseActivity, which checks the member (Member_Check_Password2.aspx). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class LoginJobTest {
    /**
     * Fresh for each test, so member changes such as a new password or a new member do not carry
     * into the next test.
     */
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        // The backend is started first because the driver is built on it.
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
    }

    @After
    public void stopBackend() {
        // Both are null-checked because @After still runs when startBackend threw before assigning
        // them; the driver is closed before the backend it talks to.
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    @Test
    public void memberLogsInFromTheSideMenu() {
        // Needs regions.json to hold at least one region.
        driver.startOldVersion(backend.data().regions().get(0));
        Activity login = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_login_btn);
        assertTrue(login instanceof LoginBaseActivity);
        // a password with '+' and '&' (the sign-up form takes them) logs in as typed
        backend.data().setPassword(backend.data().memberById("tester@example.com"), "pass+12&");
        driver.type(login, R.id.loginview_email_et, "tester@example.com");
        driver.type(login, R.id.loginview_pass_et, "pass+12&");
        Activity back = driver.tap(login, R.id.loginview_login_btn);
        // The failure message is the whole request log, so a failed run shows which calls the
        // login did make.
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /bs2/member_check_password2.aspx"));
        // Login state is read from the application-wide static, not from the login screen.
        assertTrue(BdtApplication.isLogin());
    }

    /** sign-up from the side menu's join button: the id is checked (Member_Check_Usrid.aspx), then Member_Join.aspx makes the member */
    @Test
    public void newMemberSignsUpFromTheSideMenu() {
        driver.startOldVersion(backend.data().regions().get(0));
        Activity login = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_join_btn);
        // Advances the main looper by one second so work posted with a delay runs before the join
        // form is used; the activity driver.run returns is the one used from here on.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        login = driver.run(login);
        driver.type(login, R.id.joinview_email_et, "new@example.com");
        driver.tap(login, R.id.joinview_email_check);
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("사용가능한 이메일"));
        // android.R.id.button1 is the dialog's positive button.
        driver.tapDialog(android.R.id.button1);
        driver.type(login, R.id.joinview_name_et, "박새손님");
        driver.type(login, R.id.joinview_passcheck1, "abc+12&!");
        ((android.widget.CheckBox) login.findViewById(R.id.check_agree_all)).setChecked(true);
        driver.tap(login, R.id.joinview_join_btn);

        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("박새손님님. 배달통 회원가입을 환영합니다!"));
        assertNotNull(backend.data().memberById("new@example.com"));
        // the password typed, '+' and '&' in it, is the one the member is made with
        assertNotNull(backend.data().checkPassword("new@example.com", "abc+12&!"));
        driver.tapDialog(android.R.id.button1);
        assertTrue(login.isFinishing());
    }

    /** Facebook sign-in: the SDK's stand-in never opens a session, so the Facebook user is handed to the fragment as the login screen does; an e-mail with '+' is the id the member is made and logged in with */
    @Test
    public void facebookMemberSignsUpAndLogsIn() {
        driver.startOldVersion(backend.data().regions().get(0));
        LoginBaseActivity login = (LoginBaseActivity) driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_login_btn);
        FacebookLoginFragment facebook = new FacebookLoginFragment();
        facebook.user = new com.facebook.model.GraphUser() {
            public String getId() { return "1000123"; }
            public String getName() { return "Kim Facebook"; }
            public String getBirthday() { return null; }
            public java.util.Map<String, Object> asMap() {
                java.util.Map<String, Object> map = new java.util.HashMap<>();
                map.put("email", "fb+tester@example.com");
                return map;
            }
        };
        // The fragment is placed in the login screen's content container and put on the back
        // stack; commit is asynchronous, so driver.run below runs it.
        facebook.parentViewID = R.id.fragment_login_content;
        login.getSupportFragmentManager().beginTransaction().add(facebook.parentViewID, facebook).addToBackStack(null).commit();
        driver.run(login);

        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("페이스북 계정으로 로그인 되었습니다."));
        // The member is looked up by the '+' e-mail with the Facebook id as its password; a
        // non-null result shows both were stored as given.
        assertNotNull(backend.data().checkPassword("fb+tester@example.com", "1000123"));
        assertTrue(BdtApplication.isLogin());
    }

    /** find id: name and phone list the member's id (Member_Email.aspx); find password: a new one is sent (member_findpassword.aspx) */
    @Test
    public void memberFindsIdAndPassword() {
        driver.startOldVersion(backend.data().regions().get(0));
        Activity login = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_login_btn);
        driver.tap(login, R.id.loginview_findLoginInfo);
        driver.tap(login, R.id.loginview_findid_box1);
        driver.type(login, R.id.loginview_findid_name_et, "김테스트");
        driver.type(login, R.id.loginview_findid_phone_et, "01012345678");
        driver.tap(login, R.id.loginview_findid_findbtn);
        android.widget.ListView found = login.findViewById(R.id.loginview_findid_listview);
        // Exactly one row is expected: membersByNameAndTel skips non-members, and only the tester
        // matches this name and phone.
        assertEquals(1, found.getAdapter().getCount());
        assertTrue(AppDriver.shownTexts(found), AppDriver.shownTexts(found).contains("tester@example.com"));

        // Back returns from the find-id result to the choice of find id or find password;
        // driver.run lets that step finish before the next tap.
        login.onBackPressed();
        driver.run(login);
        driver.tap(login, R.id.loginview_findid_box2);
        driver.type(login, R.id.loginview_findpass_name_et, "김테스트");
        driver.type(login, R.id.loginview_findpass_phone_et, "01012345678");
        driver.type(login, R.id.loginview_findpass_email_et, "tester@example.com");
        driver.tap(login, R.id.loginview_findpass_findbtn);
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("임시 비밀번호를 메일로 보냈습니다."));
        // The old password no longer matches, because resetPassword replaced it with a temporary
        // one.
        assertTrue(backend.data().checkPassword("tester@example.com", "pass1234") == null);
    }
}
