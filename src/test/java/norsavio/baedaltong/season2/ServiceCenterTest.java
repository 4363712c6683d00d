/*
 * Drives the older app's customer service screens from the side menu against a local backend: a
 * partnership proposal, the notice and help web pages, a member's error report with its history,
 * and a shop registration request with a gallery photo. A last test checks how a slightly tall
 * photo is fitted. Each test gets a fresh backend and driver from startBackend, closed in
 * stopBackend, and reads what the app sent through the backend's request log, inquiries and
 * uploads. setTime answers the time picker dialogs that the registration test opens.
 */
package norsavio.baedaltong.season2;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's customer service, from AppDelegate's side menu: a partnership proposal
 * written in ServiceCenter_Cooperation passes Filtering.aspx and is sent to Partner_Proposal.aspx;
 * the notices and the help pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class ServiceCenterTest {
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

    @Test
    public void partnershipProposalIsSent() {
        driver.startOldVersion(backend.data().regions().get(0));
        Activity center = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_btn_service);
        assertTrue(center instanceof ServiceCenter);
        Activity form = driver.tap(center, R.id.servicecenter_btn3);
        assertTrue(form instanceof ServiceCenter_Cooperation);

        driver.tap(form, R.id.service_center_cooperation_check1);
        driver.type(form, R.id.service_center_cooperation_s_name, "역삼 바삭치킨");
        driver.type(form, R.id.service_center_cooperation_manager, "김사장");
        driver.type(form, R.id.service_center_cooperation_tel, "0255510001");
        driver.type(form, R.id.service_center_cooperation_addr, "서울 강남구 역삼동");
        driver.type(form, R.id.service_center_cooperation_contents, "단체 주문 제휴를 제안합니다");
        ((CheckBox) form.findViewById(R.id.check_agree)).setChecked(true);
        // The agreement box is set directly on its CheckBox before the form is submitted, so the
        // submit is not stopped by a missing consent.
        driver.tapText(form, "등록하기");

        // The filtering request must be in the log, which shows the text went through it before
        // the proposal was stored.
        assertTrue(backend.requests().toString().contains("/bs2/filtering.aspx"));
        List<Map<String, String>> sent = backend.data().inquiries();
        // Exactly one inquiry shows the form was sent once: kind G00, with the typed shop name as
        // company.
        assertEquals(1, sent.size());
        assertEquals("G00", sent.get(0).get("gubun"));
        assertEquals("역삼 바삭치킨", sent.get(0).get("company"));
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("정상적으로 등록 되었습니다"));
    }

    /** the notices and the help open on their pages (the older version's web host is fixed in BdtWebViewFragment) */
    @Test
    public void noticesAndHelpPages() {
        driver.startOldVersion(backend.data().regions().get(0));
        Activity center = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_btn_service);
        Activity notices = driver.tap(center, R.id.servicecenter_btn1);
        assertTrue(notices instanceof ServiceCenter_board);
        // m_usrcode is empty in the URL because no login is saved in this test.
        assertTrue(AppDriver.loadedUrl(notices), AppDriver.loadedUrl(notices).contains("/appview/notice.php?m_usrcode=&"));

        // Closing the notices returns to the service center, which is reused for the help button.
        center = driver.close(notices);
        Activity help = driver.tap(center, R.id.servicecenter_btn2);
        assertTrue(help instanceof ServiceCenter_help);
        assertTrue(AppDriver.loadedUrl(help), AppDriver.loadedUrl(help).contains("/appview/help.php?m_usrcode=&"));
    }

    /** a member's error report (Error_Claim.aspx) is kept and then listed on the history tab (Error_Claim_list.aspx) */
    @Test
    public void memberReportsAnErrorAndSeesItListed() {
        // The login is saved before start so that the report is sent under this member.
        AppDriver.rememberOldLogin("tester@example.com", "pass1234");
        driver.startOldVersion(backend.data().regions().get(0));
        Activity center = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_btn_service);
        Activity form = driver.tap(center, R.id.servicecenter_btn4);
        assertTrue(form instanceof ServiceCenter_ErrorClaim);

        driver.tapText(form, "오류 신고");
        driver.type(form, R.id.service_center_errorclaim_contents, "주문 화면에서 메뉴가 두 번 담깁니다");
        ((CheckBox) form.findViewById(R.id.check_agree)).setChecked(true);
        driver.tap(form, R.id.btn_save);

        List<Map<String, String>> sent = backend.data().inquiries();
        assertEquals(1, sent.size());
        assertEquals("G00", sent.get(0).get("gubun"));
        // m_usrid holds the member's usercode, not the login email.
        assertEquals(backend.data().memberById("tester@example.com").m_usrcode, sent.get(0).get("m_usrid"));
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("등록"));
        driver.shownDialog().dismiss();

        // The history tab is touched, and the activity is then run so its list request completes
        // before the texts are read.
        driver.touch(form.findViewById(R.id.service_center_errorclaim_top_btn2));
        driver.run(form);
        assertTrue(AppDriver.shownTexts(form.findViewById(R.id.service_center_errorclaim_listView)),
                AppDriver.shownTexts(form.findViewById(R.id.service_center_errorclaim_listView)).contains("주문 화면에서 메뉴가 두 번 담깁니다"));
    }

    /**
     * a member asks to register a shop (ServiceCenter_Store): the phone is checked (Partner_Demend_Check.aspx), the shop's
     * photo is uploaded (Partner_Demend_Image.aspx) and named in Partner_Demend.aspx; the history tab lists the request
     */
    @Test
    public void memberRequestsAShopRegistrationWithAPhoto() throws Exception {
        AppDriver.rememberOldLogin("tester@example.com", "pass1234");
        driver.startOldVersion(backend.data().regions().get(0));
        Activity center = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_btn_service);
        Activity form = driver.tap(center, R.id.servicecenter_btn5);
        assertTrue(form instanceof ServiceCenter_Store);

        driver.type(form, R.id.service_center_store_et_tel, "0255598765");
        // The phone must be reported usable before the rest of the form is filled. The alert is
        // dismissed so that later taps reach the form.
        driver.tap(form, R.id.service_center_store_btn_telcheck);
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("사용 가능한 전화번호입니다."));
        driver.shownDialog().dismiss();
        // The category and the delivery kind are each picked from a popup list: row 0 for the
        // category and row 2 for delivery. The assertions below expect these to be sent as C02 and
        // D02.
        driver.tap(form, R.id.service_center_store_category_title);
        ((ListView) driver.shownDialog().findViewById(R.id.popup_category_listview)).performItemClick(null, 0, 0);
        driver.tap(form, R.id.service_center_store_s_delivery_title);
        ((ListView) driver.shownDialog().findViewById(R.id.popup_category_listview)).performItemClick(null, 2, 2);
        // Each tap opens a TimePickerDialog that setTime answers. The opening hour 11 is expected
        // to be sent as s_open_tm 1100.
        setTime(driver.tap(form, R.id.service_center_store_starttime_hour), 11);
        setTime(driver.tap(form, R.id.service_center_store_endtime_hour), 22);
        driver.type(form, R.id.service_center_store_et_sname, "역삼 새손만두");
        driver.type(form, R.id.service_center_store_et_owner, "박만두");
        driver.type(form, R.id.service_center_store_et_sno, "1208812345");
        driver.type(form, R.id.service_center_store_et_address, "서울 강남구 역삼동 1");
        driver.type(form, R.id.service_center_store_et_holyday, "매주 월요일");
        driver.type(form, R.id.service_center_store_et_mainmenu, "고기만두");
        driver.type(form, R.id.service_center_store_et_s_delivery_area, "역삼동 전역");
        driver.type(form, R.id.service_center_store_et_s_least_order_money, "12000");
        driver.type(form, R.id.service_center_store_et_description, "손으로 빚는 만두 가게입니다");

        // Registers a gallery activity that answers ACTION_PICK for images, so the app's pick
        // intent resolves under Robolectric.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery";
        gallery.activityInfo.name = "com.android.gallery.Pick";
        shadowOf(form.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        driver.tap(form, R.id.service_center_store_select_s_img);
        File photo = new File(form.getCacheDir(), "shop.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 300 by 200 PNG is written to the cache as the photo the gallery returns.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result goes back for the last intent the app sent to another app, the pick request,
        // with the file's URI as its data.
        shadowOf(form).receiveResult(driver.otherApps.get(driver.otherApps.size() - 1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        driver.tap(form, R.id.ImgBtn_Save);
        // The save completes asynchronously, so the test polls. Up to 40 passes of 100 ms sleep
        // and 250 ms of looper time run until the success alert shows.
        for (int i = 0; i < 40 && !driver.dialogTexts().contains("업체 등록 요청이 완료"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("업체 등록 요청이 완료"));
        Map<String, String> sent = backend.data().inquiries().get(0);
        assertEquals("C02", sent.get("c_category"));
        assertEquals("D02", sent.get("s_delivery_kind"));
        assertEquals("1100", sent.get("s_open_tm"));
        // s_best_image must be one of the names the backend received as uploads, which ties the
        // request to the uploaded photo.
        assertTrue(sent.get("s_best_image"), backend.data().uploads().contains(sent.get("s_best_image")));
        driver.shownDialog().dismiss();

        driver.touch(form.findViewById(R.id.service_center_store_top_btn2));
        driver.run(form);
        String listed = AppDriver.shownTexts(form.findViewById(R.id.service_center_store_listView));
        // The history row shows the shop name with its phone number and the pending status.
        assertTrue(listed, listed.contains("역삼 새손만두(0255598765)") && listed.contains("등록대기중"));
    }

    /** a shop photo a little taller than wide is fitted into the photo frame */
    @Test
    public void slightlyTallShopPhotoIsShown() throws Exception {
        driver.startOldVersion(backend.data().regions().get(0));
        Activity center = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_btn_service);
        // No login is saved here. The cast lets the test call onActivityResult directly instead of
        // going through a gallery.
        ServiceCenter_Store form = (ServiceCenter_Store) driver.tap(center, R.id.servicecenter_btn5);
        File photo = new File(form.getCacheDir(), "tall.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // 600 by 640 is taller than wide by a ratio of about 1.07, a slightly tall photo.
            Bitmap.createBitmap(600, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Once the photo is fitted into the frame, the placeholder description is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.service_center_store_select_s_img_des).getVisibility());
    }

    /**
     * Answers the time picker that the last tap opened. It sets the given hour with minute 0,
     * presses the positive button, and runs the form so it takes the new time.
     */
    private void setTime(Activity form, int hour) {
        TimePickerDialog picker = (TimePickerDialog) driver.shownDialog();
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.run(form);
    }
}
