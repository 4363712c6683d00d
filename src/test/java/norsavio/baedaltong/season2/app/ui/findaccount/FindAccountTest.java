/*
 * Drives the find-id and find-password screens, reached from the login screen, against a local
 * backend. Each test fills the form, taps the button and checks that the backend received the
 * matching request. It then follows the result back to the login screen and expects the e-mail to
 * be filled in there. The password test also checks that the stored password is no longer the one
 * the backend started with.
 */
package norsavio.baedaltong.season2.app.ui.findaccount;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Finding the id and a new password from the login screen; what is found comes back into the login form. */
@RunWith(RobolectricTestRunner.class)
public class FindAccountTest {
    /**
     * The login screen is matched by its full class name as a string.
     */
    static final String LOGIN_ACTIVITY = "norsavio.baedaltong.season2.app.ui.login.LoginBaseActivity";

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

    /** the find-account screen, reached from the login screen that the side menu opens */
    private Activity findAccount() {
        // right_button on the start screen opens the login screen; its find-login-info link then
        // opens the find-account screen.
        Activity login = driver.tap(driver.start(), R.id.right_button);
        return driver.tap(login, R.id.loginview_findLoginInfo);
    }

    @Test
    public void idFoundByNameAndPhoneFillsTheLoginForm() {
        Activity findId = driver.tap(findAccount(), R.id.box_find_id);
        driver.type(findId, R.id.et_find_id_name, "김테스트");
        driver.type(findId, R.id.et_find_id_tel, "01012345678");
        driver.tap(findId, R.id.btn_find_id);
        // The request is checked by method and path only.
        assertTrue(backend.requests().contains("GET /bs2/member_email.aspx"));
        assertEquals("tester@example.com", ((TextView) findId.findViewById(R.id.listcell_address_txt)).getText().toString());

        Activity top = driver.tap(findId, R.id.listcell_address_btn);
        assertEquals(LOGIN_ACTIVITY, top.getClass().getName());
        assertEquals("tester@example.com", ((TextView) top.findViewById(R.id.loginview_email_et)).getText().toString());
    }

    @Test
    public void passwordIsResetForTheMatchingMember() {
        Activity findPassword = driver.tap(findAccount(), R.id.box_find_password);
        driver.type(findPassword, R.id.et_find_pw_email, "tester@example.com");
        driver.type(findPassword, R.id.et_find_pw_tel, "01012345678");
        driver.type(findPassword, R.id.et_find_pw_name, "김테스트");
        driver.tap(findPassword, R.id.btn_find_pw);
        assertTrue(backend.requests().contains("GET /bs2/member_findpassword.aspx"));
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("임시 비밀번호를 메일로 보냈습니다."));
        // After the reset, the backend's stored password must differ from the original one.
        assertNotEquals("pass1234", backend.data().memberById("tester@example.com").password);

        // button1 is the dialog's positive button; tapping it must land on the login screen.
        Activity top = driver.tapDialog(android.R.id.button1);
        assertEquals(LOGIN_ACTIVITY, top.getClass().getName());
        assertEquals("tester@example.com", ((TextView) top.findViewById(R.id.loginview_email_et)).getText().toString());
    }

}
