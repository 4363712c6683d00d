/*
 * Tests the member's own data screens under Robolectric against a local backend. Each test logs
 * the tester in through the driver and taps the profile to open user info. From there it changes
 * the name and password, certifies a new phone, keeps and deletes an OK Cashbag card, logs out or
 * withdraws. Results are read in three places: the backend's request log, the backend's record of
 * member "U0001", and the UserSession the app keeps through Provider. cardPage reaches the card
 * fragment's binding; firstWebView finds the withdrawal page's WebView.
 */
package norsavio.baedaltong.season2.app.ui.userinfo;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.databinding.FragmentModifyOcbCardNumberBinding;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member's own data, from the name in the side menu after a login. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    /**
     * One request line, expected when the change goes through and expected absent when the old
     * password is wrong.
     */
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

    /**
     * Read anew at each call, so the assertions see the session as the app left it.
     */
    private static UserSession session() {
        return Provider.get(UserSession.class);
    }

    /** the user info screen of the logged-in tester */
    private Activity userInfo() {
        // logIn returns the main activity, where layout_profile opens the user info screen.
        Activity main = driver.logIn(driver.start(), "tester@example.com", "pass1234");
        return driver.tap(main, R.id.layout_profile);
    }

    @Test
    public void nameAndPasswordAreChanged() {
        Activity info = userInfo();
        AppDriver.assertApart(info);
        driver.tap(info, R.id.tv_user_name);
        driver.type(info, R.id.et_user_name, "새이름");
        driver.tap(info, R.id.btn_modify_name);
        assertTrue(backend.requests().contains("POST /bs2/member_update.aspx"));
        // Both the server's record and the session must hold the new name, so the screen updated
        // its cached user as well.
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

    /** a new phone number is certified with the number sent to it, then kept by the server */
    @Test
    public void phoneNumberIsChangedAfterCertification() {
        Activity info = userInfo();
        driver.tap(info, R.id.layout_phone);
        driver.type(info, R.id.et_phone_number, "01099990000");
        driver.tap(info, R.id.btn_request_cert);
        // The code the backend generated for that number is typed, as the user would copy it from
        // the SMS.
        driver.type(info, R.id.et_cert_number, backend.data().phoneCode("01099990000"));
        driver.tap(info, R.id.btn_confirm_cert);
        assertTrue(backend.requests().contains("POST /bs2/member_phonecertify_confirm.aspx"));
        assertEquals("01099990000", backend.data().member("U0001").m_tel);
        assertEquals("01099990000", session().getUser().m_tel);
    }

    /** an OK Cashbag card is checked and kept by the server (it comes back at the next login); its link word deletes it */
    @Test
    public void okCashbagCardIsKeptAndDeleted() {
        Activity info = userInfo();
        driver.tap(info, R.id.layout_ocb);
        driver.type(info, R.id.et_first_number, "1234");
        driver.type(info, R.id.et_second_number, "5678");
        driver.type(info, R.id.et_third_number, "1234");
        driver.type(info, R.id.et_forth_number, "5678");
        driver.type(info, R.id.et_ocb_password, "0000");
        FragmentModifyOcbCardNumberBinding card = cardPage(info);
        // The checkbox and submit button are reached through the fragment's binding, and
        // driver.run then runs what the submit started.
        card.termsCheckBox.performClick();
        card.submitButton.performClick();
        driver.run(info);
        // The four fields joined in order: "1234"+"5678"+"1234"+"5678" gives "1234567812345678".
        assertEquals("1234567812345678", backend.data().member("U0001").okcashbag.card);

        // Logging out and in again reloads the user from the server, so the card number in the
        // session proves the server kept it.
        driver.tap(info, R.id.tv_logout);
        driver.tapDialog(android.R.id.button1);
        Activity main = driver.find("norsavio.baedaltong.season2.app.ui.main.MainActivity");
        driver.logIn(main, "tester@example.com", "pass1234");
        assertEquals("1234567812345678", session().getUser().m_okcashbag_cardno);

        info = driver.tap(main, R.id.layout_profile);
        driver.tap(info, R.id.layout_ocb);
        // The delete text is a Spanned whose first ClickableSpan must cover the word "Drop".
        // Calling onClick on that span with its TextView stands in for a finger on the link.
        android.text.Spanned delete = (android.text.Spanned) cardPage(info).deleteText.getText();
        android.text.style.ClickableSpan link = delete.getSpans(0, delete.length(), android.text.style.ClickableSpan.class)[0];
        assertEquals("Drop", delete.subSequence(delete.getSpanStart(link), delete.getSpanEnd(link)).toString());
        link.onClick(cardPage(info).deleteText);
        driver.tapDialog(android.R.id.button1);
        assertNull(backend.data().member("U0001").okcashbag);
    }

    /**
     * The binding of the fragment in R.id.container. It is looked up on each call because a new
     * user info activity holds a new fragment.
     */
    private static FragmentModifyOcbCardNumberBinding cardPage(Activity info) {
        return DataBindingUtil.getBinding(((FragmentActivity) info).getSupportFragmentManager().findFragmentById(R.id.container).getView());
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
        // The refusal comes from a string resource in a dialog, and no changepassword request may
        // be in the log.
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
        // The kept password is reset to an empty string, not null.
        assertEquals("", session().getPassword());
        assertTrue("the user info screen closes", info.isFinishing());
        assertEquals("norsavio.baedaltong.season2.app.ui.main.MainActivity", top.getClass().getName());
    }

    /** the withdrawal page opens with the session; when the page reports the withdrawal the session ends */
    @Test
    public void withdrawalPageEndsTheSession() throws Exception {
        Activity web = driver.tap(userInfo(), R.id.tv_withdrawal);
        assertEquals("norsavio.baedaltong.season2.app.ui.webview.BdtWebActivity", web.getClass().getName());
        android.webkit.WebView page = firstWebView(web.getWindow().getDecorView());
        // The page URL carries the logged-in member's code as m_usrcode.
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("/appview/member_withdraw.php") && url.contains("m_usrcode=U0001"));

        // the page, once the server has taken the withdrawal, calls the bdtong bridge
        Object bridge = shadowOf(page).getJavascriptInterface("bdtong");
        // getMethod finds only public methods with exactly one String parameter.
        java.lang.reflect.Method moveScene = bridge.getClass().getMethod("toBdtMoveScene", String.class);
        moveScene.setAccessible(true); // the WebView reaches the bridge's class, which is not public
        // The argument is the one the page passes after the server takes the withdrawal;
        // driver.run then runs the app's response before the session and finishing are checked.
        moveScene.invoke(bridge, "type=withdrawal");
        driver.run(web);
        assertFalse(session().isLoggedIn());
        assertTrue("the page closes", web.isFinishing());
    }

    /**
     * Depth-first search returning the first WebView, or null when none is in the tree.
     */
    private static android.webkit.WebView firstWebView(android.view.View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = firstWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
