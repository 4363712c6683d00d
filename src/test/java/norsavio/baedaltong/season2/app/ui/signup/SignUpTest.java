/*
 * Runs sign-up by e-mail under Robolectric against a local backend. The Play Services SMS
 * retriever client is replaced by a shadow, so the certification SMS can be delivered as a
 * broadcast. checkedEmail and certificationScreen build the flow step by step, each returning the
 * screen it stops on. The tests then finish with the right code, a taken e-mail or a wrong code,
 * and read the request log, the backend's members and the session. Each test gets a fresh backend
 * and driver, closed after it.
 */
package norsavio.baedaltong.season2.app.ui.signup;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.ui.signup.controller.AcceptTermsActivityViewModel;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.PlayServicesShadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signing up by e-mail from the side menu: id check, terms, phone certification, the join and the login after it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadows.ShadowSmsRetrieverClient.class, instrumentedPackages = "com.google.android.gms.internal.auth-api-phone")
public class SignUpTest {
    /**
     * Compared with the class name of the activity the driver reports on top after the join.
     */
    static final String MAIN_ACTIVITY = "norsavio.baedaltong.season2.app.ui.main.MainActivity";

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

    /** the sign-up screen with the e-mail checked at the server; the "use this e-mail?" question answered yes when asked */
    private Activity checkedEmail(String email) {
        // left_button on the start screen opens sign-up; the e-mail check at the server follows
        // from btn_check_email.
        Activity signUp = driver.tap(driver.start(), R.id.left_button);
        AppDriver.assertApart(signUp);
        driver.type(signUp, R.id.et_input_email, email);
        driver.tap(signUp, R.id.btn_check_email);
        return signUp;
    }

    /** the form filled in for a free e-mail and the terms agreed: the phone certification screen, the number sent to the phone */
    private Activity certificationScreen(String email, String phone) {
        Activity signUp = checkedEmail(email);
        // button1 is the dialog's positive button, the yes to "use this e-mail?". That question
        // comes only for a free e-mail, so callers must pass one the backend does not hold.
        driver.tapDialog(android.R.id.button1);
        driver.type(signUp, R.id.et_input_nickname, "새회원");
        driver.type(signUp, R.id.et_input_pwd, "abcd123!");
        driver.type(signUp, R.id.et_input_pwd_check, "abcd123!");
        Activity terms = driver.tap(signUp, R.id.btn_signup);
        AppDriver.assertApart(terms);
        // the box in the row of the words "Terms of use", ticked by a finger: the terms of use are agreed, not event notifications
        ViewGroup row = (ViewGroup) AppDriver.findText(terms.getWindow().getDecorView(), terms.getString(R.string.text_main_footer_terms_use)).getParent();
        // The label is found by its string resource and its parent taken as the row; every
        // CheckBox in that row is touched, which ticks only the terms-of-use box.
        for (int i = 0; i < row.getChildCount(); i++) if (row.getChildAt(i) instanceof CheckBox) driver.touch(row.getChildAt(i));
        AcceptTermsActivityViewModel consent = ((AcceptTermsActivity) terms).getViewModel();
        assertTrue("terms of use agreed", consent.isUseServiceChecked());
        assertFalse("event notifications not agreed", consent.isEventPushChecked());
        driver.tap(terms, R.id.cb_check_all);
        Activity finish = driver.tap(terms, R.id.btn_confirm);
        driver.type(finish, R.id.et_phone_number, phone);
        driver.tap(finish, R.id.btn_request_cert);
        // The backend keeps the code it sent per number, so a non-null code proves the request
        // reached it.
        assertNotNull("no certification number was sent", backend.data().phoneCode(phone));
        return finish;
    }

    @Test
    public void newMemberSignsUpAndIsLoggedIn() {
        Activity finish = certificationScreen("new@example.com", "01055556666");
        String code = backend.data().phoneCode("01055556666");
        System.out.println("<<< the SMS with the code arrives");
        // The retriever shadow lets this broadcast carry a SUCCESS status and the message text.
        // The app must pull the code out of the brackets, which the next assertion checks.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "[배달통] 인증번호는 [" + code + "] 입니다."));
        driver.settle();
        assertEquals("the code fills the field", code, ((TextView) finish.findViewById(R.id.et_cert_number)).getText().toString());
        // The driver returns the activity on top after the tap; a finished join is expected to
        // land on the main screen.
        Activity top = driver.tap(finish, R.id.btn_confirm_cert);

        assertTrue(backend.requests().contains("POST /bs2/member_join.aspx"));
        assertEquals(MAIN_ACTIVITY, top.getClass().getName());
        UserSession session = Provider.get(UserSession.class);
        assertTrue("the new member is logged in", session.isLoggedIn());
        assertEquals("new@example.com", session.getUser().m_usrid);
        assertEquals("01055556666", backend.data().memberById("new@example.com").m_tel);
    }

    /** an e-mail that is already a member's is refused at the check, and the form can't go on */
    @Test
    public void duplicateIdIsRefused() {
        Activity signUp = checkedEmail("tester@example.com");
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains(signUp.getString(R.string.msg_alert_already_use_email)));

        driver.type(signUp, R.id.et_input_nickname, "또회원");
        driver.type(signUp, R.id.et_input_pwd, "abcd123!");
        driver.type(signUp, R.id.et_input_pwd_check, "abcd123!");
        // The same activity back means the tap started no new screen.
        assertEquals(signUp, driver.tap(signUp, R.id.btn_signup));
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains(signUp.getString(R.string.msg_alert_check_duplicate_id)));
        assertFalse(backend.requests().contains("POST /bs2/member_join.aspx"));
    }

    /** a certification number other than the one sent is refused with the server's message, and nobody joins */
    @Test
    public void wrongCertificationCodeIsRefused() {
        Activity finish = certificationScreen("new@example.com", "01055556666");
        int sent = Integer.parseInt(backend.data().phoneCode("01055556666"));
        // One more than the code sent, wrapped to four digits with leading zeros kept. For example
        // 1234 gives "1235", and 9999 gives (10000 % 10000) = 0, typed as "0000". For a four-digit
        // code the result never equals it.
        driver.type(finish, R.id.et_cert_number, String.format("%04d", (sent + 1) % 10000));
        assertEquals(finish, driver.tap(finish, R.id.btn_confirm_cert));

        assertTrue(backend.requests().contains("POST /bs2/member_phonecertify_confirm.aspx"));
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("인증번호가 일치하지 않습니다."));
        assertFalse(backend.requests().contains("POST /bs2/member_join.aspx"));
        // No member record exists for the e-mail, so the refused code left nothing behind.
        assertNull(backend.data().memberById("new@example.com"));
    }
}
