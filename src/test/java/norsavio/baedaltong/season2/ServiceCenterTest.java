package norsavio.baedaltong.season2;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;
import norsavio.baedaltong.season2.start.FacebookAnalyticsShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older version's customer service, from AppDelegate's side menu: a partnership proposal
 * written in ServiceCenter_Cooperation passes Filtering.aspx and is sent to Partner_Proposal.aspx;
 * the notices and the help pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceGeocoderShadow.class, FacebookAnalyticsShadow.class}, instrumentedPackages = "com.facebook")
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
        driver.tapText(form, "등록하기");

        assertTrue(backend.requests().toString().contains("/bs2/filtering.aspx"));
        List<Map<String, String>> sent = backend.data().inquiries();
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
        assertTrue(AppDriver.loadedUrl(notices), AppDriver.loadedUrl(notices).contains("/appview/notice.php?m_usrcode=&"));

        center = driver.close(notices);
        Activity help = driver.tap(center, R.id.servicecenter_btn2);
        assertTrue(help instanceof ServiceCenter_help);
        assertTrue(AppDriver.loadedUrl(help), AppDriver.loadedUrl(help).contains("/appview/help.php?m_usrcode=&"));
    }

    /** a member's error report (Error_Claim.aspx) is kept and then listed on the history tab (Error_Claim_list.aspx) */
    @Test
    public void memberReportsAnErrorAndSeesItListed() {
        RuntimeEnvironment.getApplication().getSharedPreferences("logininfo", Context.MODE_PRIVATE).edit()
                .putString("m_usrid", "tester@example.com").putString("m_password", "pass1234").putBoolean("autologin", true).commit();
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
        assertEquals(backend.data().memberById("tester@example.com").m_usrcode, sent.get(0).get("m_usrid"));
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("등록"));
        driver.shownDialog().dismiss();

        driver.touch(form.findViewById(R.id.service_center_errorclaim_top_btn2));
        driver.run(form);
        assertTrue(AppDriver.shownTexts(form.findViewById(R.id.service_center_errorclaim_listView)),
                AppDriver.shownTexts(form.findViewById(R.id.service_center_errorclaim_listView)).contains("주문 화면에서 메뉴가 두 번 담깁니다"));
    }
}
