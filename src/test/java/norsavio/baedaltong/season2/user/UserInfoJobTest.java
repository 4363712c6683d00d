/*
 * A Robolectric test that certifies the member's phone with a code delivered as a simulated
 * incoming SMS, then submits the member-modify form. It checks the stored member, the app's login
 * info and the dialog text. Before each test the tester's login is recorded with AppDriver, so the
 * app starts already logged in. deliverPdu builds the raw SMS the broadcast carries.
 */
package norsavio.baedaltong.season2.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import norsavio.baedaltong.season2.AppDelegate;
import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.backend.BackendData;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older version's member modify (UserInfoActivity from the side menu's "내 정보 수정"): the phone is
 * certified by the code that arrives by SMS (AuthSmsReceiver hands it to AuthNoReceiver), then
 * Member_Update.aspx stores the changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class UserInfoJobTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
        // The login is recorded before the app is started in the test, so it is in place at
        // startup.
        AppDriver.rememberOldLogin("tester@example.com", "pass1234");
    }

    @After
    public void stopBackend() {
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    @Test
    public void memberCertifiesThePhoneBySmsAndModifiesTheInfo() {
        driver.startOldVersion(backend.data().regions().get(0));
        Activity modify = driver.tapText(driver.find(AppDelegate.class.getName()), "내 정보 수정");
        assertTrue(modify instanceof UserInfoActivity);

        driver.tap(modify, R.id.btn_auth);
        // The code the backend issued for the tap on btn_auth; it is null if that request never
        // reached the backend.
        String code = backend.data().phoneCode("01012345678");
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu("0255501234", "[배달통] 인증번호: " + code)}).putExtra("format", "3gpp");
        modify.sendBroadcast(sms);
        // Runs the broadcast and the work it posts, so the code can reach the certification
        // dialog's field.
        driver.run(modify);
        EditText number = (EditText) driver.shownDialog().findViewById(R.id.edit_auth_number);
        assertEquals(code, number.getText().toString());
        driver.tapDialog(R.id.btn_auth_phone);
        // A certified phone hides the certify button.
        assertFalse(modify.findViewById(R.id.btn_auth).isShown());

        driver.type(modify, R.id.modifyview_name_et, "김수정");
        driver.type(modify, R.id.modifyview_passcheck1, "newpass1!");
        driver.type(modify, R.id.modifyview_passcheck2, "newpass1!");
        driver.tap(modify, R.id.modifyview_join_btn);

        BackendData.Member member = backend.data().memberById("tester@example.com");
        assertEquals("김수정", member.m_name);
        assertEquals("newpass1!", member.password);
        // The certification flag is checked in the login info the app stored, not in the backend.
        assertEquals("Y", BdtApplication.getInstance().getLoginInfo().getString("m_certify_yn", ""));
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("김수정"));
    }

    /** an SMS-DELIVER PDU (3GPP TS 23.040) from that number with a UCS-2 body, as the modem hands it on */
    private static byte[] deliverPdu(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages
        // The address length is the number of digits, 10 here, not the number of bytes.
        pdu.write(from.length());
        pdu.write(0x81);
        // Digits are packed two per byte with the low nibble first; an odd count is padded with F,
        // so "123" becomes 0x21, 0xF3.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // For "0255501234" the first pair "02" is written as 2<<4|0 = 0x20.
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol identifier
        pdu.write(0x08); // UCS-2
        byte[] time = {0x62, 0x21, 0x61, 0x41, 0x05, 0x00, 0x63}; // 2026-12-16 14:50:00 +09
        pdu.write(time, 0, time.length);
        // The 12-character prefix plus the 4-digit code is 16 characters, so 32 bytes, and 32 is
        // the length written below.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }
}
