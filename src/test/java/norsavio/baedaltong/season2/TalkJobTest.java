/*
 * Drives the older version's talk screens against a fresh local backend with a remembered login.
 * One test writes a talk with a gallery photo from a shop's detail screen. The other acts on talks
 * in the member's own list and in another member's list. The helpers find a talk's row by
 * scrolling the list until its text is shown, then click a button inside that row and run the
 * driver so any dialog or new activity appears. Each action is then checked in the backend's data:
 * reviews, comments, likes and reports.
 */
package norsavio.baedaltong.season2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.backend.BackendData;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's talks: writing one (Store_WriteBaedalTalk), a member's talks (Talk_User) and a talk's like, comment, delete and report (TalkCell). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class TalkJobTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
        // the member logged in with auto-login on an earlier run
        AppDriver.rememberOldLogin("tester@example.com", "pass1234");
    }

    @After
    public void stopBackend() {
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    /** the list row (a TalkCell) that shows the text, scrolled to the top of the list */
    private View row(Activity activity, String text) {
        // The list is wrapped in a pull-to-refresh view, and the inner ListView is the one that
        // holds the rows.
        ListView list = ((norsavio.baedaltong.season2.uikit.PullToRefreshListView) activity.findViewById(R.id.talk_user_listview)).getRefreshableView();
        for (int position = 0; position < list.getCount(); position++) {
            // Each position is scrolled to the top in turn because a ListView only has child views
            // for visible rows. After settle, child 0 is the row at that position.
            list.setSelection(position);
            driver.settle();
            View row = list.getChildAt(0);
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            // Text can match a hidden view, so only a shown match counts. The returned row is then
            // first on screen.
            for (View view : found) if (view.isShown()) return row;
        }
        // Running past the last position without a match fails the test, naming both the text and
        // the screen.
        throw new AssertionError("\"" + text + "\" is not shown on " + activity.getClass().getName());
    }

    private Activity tapIn(Activity activity, View row, int viewId) {
        // The row's button is clicked directly. driver.run then returns the activity on top, which
        // is a new one when the button starts an activity.
        row.findViewById(viewId).performClick();
        return driver.run(activity);
    }

    /** a talk with a photo from the shop's talk tab: filtered (Filtering.aspx), written, its photo uploaded */
    @Test
    public void memberWritesATalkWithAPhoto() throws Exception {
        driver.startOldVersion(backend.data().regions().get(0));
        Activity home = driver.tap(driver.find(AppDelegate.class.getName()), R.id.btn_category_c02);
        Activity detail = driver.tapText(home, "역삼 바삭치킨");
        Activity write = driver.tap(detail, R.id.text_write_talk);
        assertTrue(write instanceof Store_WriteBaedalTalk);

        // A real 64×48 PNG is written to a temp file so the app reads and uploads an actual image.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the device's gallery
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        IntentFilter images = new IntentFilter(Intent.ACTION_PICK);
        images.addCategory(Intent.CATEGORY_DEFAULT);
        images.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, images);
        driver.tap(write, R.id.btn_beadaltalk_save_img1);
        Intent pick = driver.otherApps.get(driver.otherApps.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result is delivered by hand with the temp file's URI, as a gallery would return it.
        // The first image slot's label then becomes visible.
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, write.findViewById(R.id.text_img1).getVisibility());

        driver.type(write, R.id.edittext_baedaltalk_contents, "치킨이 아주 바삭하고 양도 많아요");
        driver.tap(write, R.id.btn_baedaltalk_write_bottom);
        // The request chain finishes asynchronously, so the loop sleeps and advances the main
        // looper by 500 ms, up to 50 times, stopping once the thank-you dialog appears.
        for (int i = 0; i < 50 && !driver.dialogTexts().contains("배달톡을 작성해주셔서 감사합니다."); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("김테스트님. 배달톡을 작성해주셔서 감사합니다."));
        // This shows the text went through filtering.aspx before being saved.
        assertTrue(backend.requests().contains("POST /bs2/filtering.aspx"));
        List<BackendData.Review> talks = backend.data().reviewsOfShop("S1001");
        // The newest talk for S1001 is the last one in the list.
        BackendData.Review talk = talks.get(talks.size() - 1);
        assertEquals("치킨이 아주 바삭하고 양도 많아요", talk.contents);
        // The stored photo path is built from the talk's own seqno and slot 1. It can therefore
        // only match after the talk exists, for example /img/<seqno>-1.png.
        assertEquals("[/img/" + talk.talk_seqno + "-1.png]", talk.images.toString());
    }

    /** the member's talks from the side menu; another member's talks from a comment: like, comment, report, delete */
    @Test
    public void memberActsOnTalksInTheTalkLists() {
        // a talk of the member's with no comment or like yet
        String fresh = backend.data().addReview("S1002", backend.data().member("U0001"), 4.0, "짜장면이 달지 않고 맛있어요", "", "20261210120000").talk_seqno;
        // fresh is one of U0001's own talks on S1002. Deleting it first exercises delete and
        // leaves the seeded talks for the later steps.
        driver.startOldVersion(backend.data().regions().get(0));
        Activity mine = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_btn_talk);
        assertTrue(mine instanceof Talk_User);
        // The delete button asks for confirmation. button1 confirms it, after which the backend no
        // longer holds the talk.
        tapIn(mine, row(mine, "짜장면이 달지 않고 맛있어요"), R.id.listcell_baedaltalk_delete_btn);
        driver.tapDialog(android.R.id.button1);
        assertEquals(null, backend.data().review(fresh));
        // The result dialog is dismissed so the next row search is not blocked by it.
        driver.shownDialog().dismiss();

        // own is kept as the top row and used for the comment tap that follows.
        View own = row(mine, "바삭하고 따뜻하게 왔어요.");

        tapIn(mine, own, R.id.listcell_baedaltalk_comment_btn);
        driver.typeInDialog(R.id.talk_addreply_et, "다음에도 여기서 시켜 먹을게요 & 추천해요");
        driver.tapDialog(R.id.ImgBtn_Edit);
        BackendData.Review t1 = backend.data().review("T1");
        // T1 already had one comment, so the new one is at index 1. The ampersand in it must come
        // through intact.
        assertEquals(2, t1.comments.size());
        assertEquals("다음에도 여기서 시켜 먹을게요 & 추천해요", t1.comments.get(1).contents);

        // The comment author's button opens that member's Talk_User, a second instance above mine.
        Activity theirs = tapIn(mine, row(mine, "박손님님의 댓글"), R.id.listcell_baedaltalk_comment_user_btn);
        assertTrue(theirs instanceof Talk_User && theirs != mine);
        tapIn(theirs, row(theirs, "양념이 조금 달아요."), R.id.listcell_baedaltalk_like_action_btn);
        assertTrue(backend.data().review("T2").likes.contains("U0001"));

        // Deleting the only comment on T2 leaves its comment list empty.
        tapIn(theirs, row(theirs, "저는 딱 좋았어요."), R.id.listcell_baedaltalkcomment_delete);
        driver.tapDialog(android.R.id.button1);
        assertTrue(backend.data().review("T2").comments.isEmpty());

        Activity report = tapIn(theirs, row(theirs, "짬뽕 국물이 진해요."), R.id.listcell_baedaltalk_report_btn);
        assertTrue(report instanceof Talk_Report);
        // ImageButton04 picks the report reason that the backend then stores for U0001 on T3.
        driver.tap(report, R.id.ImageButton04);
        driver.tapText(report, "신고하기");
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("등록에 성공하였습니다."));
        assertEquals("도배", backend.data().review("T3").reports.get("U0001"));

        // the member's own list: its likes tab holds the talk liked above
        driver.close(report);
        mine = driver.close(theirs);
        // Closing the report and the other member's list returns to mine. row fails unless the
        // likes section shows the talk liked on T2.
        driver.tap(mine, R.id.talk_user_section4);
        row(mine, "양념이 조금 달아요.");
    }
}
