/*
 * Covers a member's own review list and the actions in a review list. Every test logs in from the
 * start and opens the list from the side menu. Most of them then tap the other reviewer's name to
 * reach a second list. The actions are driven by taps on shown text and on dialog buttons. Each
 * result is checked twice: in the backend's data, and in what the list shows afterwards. showLast
 * scrolls a list to its end so that later rows are bound and the next page is asked for.
 */
package norsavio.baedaltong.season2.app.ui.review;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My reviews (Baedaltalk_Member.aspx) and the review list's actions shared with the shop's list
 * (AbsReviewRecyclerFragment): comments, likes, deleting, reporting, photos, pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReviewJobTest {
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

    /** the member's reviews with their comments; one that has a comment can't be deleted */
    @Test
    public void listsMyReviewsWithComments() {
        // Only the member's own reviews are expected, each with its comments; the other review's
        // text must not show here.
        Activity mine = openMyReviews();
        String shown = AppDriver.shownTexts(mine.findViewById(R.id.recycler_view));
        assertTrue(shown, shown.contains("바삭하고 따뜻하게 왔어요.") && shown.contains("저도 그 집 좋아해요."));
        assertFalse(shown, shown.contains("양념이 조금 달아요."));

        // The member's review T1 has a comment, so Delete is expected to be refused with
        // msg_no_delete_review, and T1 stays in the backend.
        driver.tapText(mine, "Delete");
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains(mine.getString(R.string.msg_no_delete_review)));
        assertNotNull(backend.data().review("T1"));
    }

    /** the member's own review without comments or likes goes after the confirmation */
    @Test
    public void deletesOwnReview() {
        // With T1's comments cleared, nothing blocks the deletion.
        backend.data().review("T1").comments.clear();
        Activity mine = openMyReviews();
        driver.tapText(mine, "Delete");
        // android.R.id.button1 is the dialog's positive button, which confirms here.
        driver.tapDialog(android.R.id.button1);

        // The review has to be gone from the backend and from the shown list.
        assertEquals(null, backend.data().review("T1"));
        assertFalse(AppDriver.shownTexts(mine.findViewById(R.id.recycler_view)).contains("바삭하고 따뜻하게 왔어요."));
    }

    /** liking someone's review, then tapping like again, takes the like back */
    @Test
    public void likeTwiceTakesTheLikeBack() {
        // Tapping the other reviewer's name opens a second list; the asserts below find reviews T3
        // and T2 there.
        Activity other = driver.tapText(openMyReviews(), "박손님");
        other.findViewById(R.id.recommend_add_layout).performClick();
        driver.run(other);
        assertTrue(backend.data().review("T3").likes.contains("U0001"));
        // The like is followed by a dialog, which is dismissed before the second tap.
        driver.tapDialog(android.R.id.button1);

        other.findViewById(R.id.recommend_add_layout).performClick();
        driver.run(other);
        // The second tap takes the like back, so the like set is empty and the shown count reads
        // "0".
        assertTrue(backend.data().review("T3").likes.isEmpty());
        assertEquals("0", ((android.widget.TextView) other.findViewById(R.id.recommend_count_textview)).getText().toString());
    }

    /** someone else's review offers a report (its web page), not deletion */
    @Test
    public void reportsSomeoneElsesReview() {
        Activity other = driver.tapText(openMyReviews(), "박손님");
        Activity report = driver.tapText(other, "Report");

        WebView web = firstOf(report.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        // The member id is sent URL-encoded, with its @ as %40.
        assertTrue(url, url.contains("/appview/talk_declare.php?") && url.contains("talk_seqno=T3") && url.contains("m_usrid=tester%40example.com"));
    }

    /** a blinded review shows the blind notice (not its text), which opens the blind policy page */
    @Test
    public void blindReviewOpensThePolicy() {
        backend.data().review("T3").blind = true;
        Activity other = driver.tapText(openMyReviews(), "박손님");
        View notice = other.findViewById(R.id.blind_info_textview);
        assertTrue(notice.isShown());
        String shown = AppDriver.shownTexts(other.getWindow().getDecorView());
        // The blind notice text must show, and the review's own text must not.
        assertTrue("what a blind review shows, not its text:\n" + shown, shown.contains("가려진 리뷰") && !shown.contains("짬뽕 국물이 진해요."));
        notice.performClick();
        Activity policy = driver.run(other);

        String url = shadowOf(firstOf(policy.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.contains("/appview/talk_blind.php?") && url.contains("m_usrcode=U0001"));
    }

    /** a member without reviews sees the empty view */
    @Test
    public void noReviewsShowsTheEmptyView() {
        // T1 is the only review this member has, so deleting it leaves the list empty.
        backend.data().deleteReview("T1", "S1001", "U0001");
        Activity mine = openMyReviews();
        assertTrue(AppDriver.shownTexts(mine.getWindow().getDecorView()).contains(mine.getString(R.string.text_no_registration_review)));
    }

    /** a photo of a review opens the photo viewer on it */
    @Test
    public void opensAReviewsPhotos() {
        Activity other = driver.tapText(openMyReviews(), "박손님");
        // Scrolling to the end binds the row whose photos are checked; the first photo of every
        // shown photo strip is clicked.
        RecyclerView list = showLast(other);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup photos = list.getChildAt(i).findViewById(R.id.photo_list_layout);
            if (photos != null && photos.isShown()) photos.getChildAt(0).performClick();
        }
        Activity viewer = driver.run(other);

        assertEquals("ShopImageReviewDetailActivity", viewer.getClass().getSimpleName());
        String shown = AppDriver.shownTexts(viewer.getWindow().getDecorView());
        assertTrue(shown, shown.contains("양념이 조금 달아요."));
    }

    /** the member's own comment under someone's review goes after the confirmation */
    @Test
    public void deletesOwnComment() {
        Activity other = driver.tapText(openMyReviews(), "박손님");
        // The member's own comment, under T2, is on a later row, so the list is scrolled first to
        // make its Delete shown.
        showLast(other);
        driver.tapText(other, "Delete");
        driver.tapDialog(android.R.id.button1);

        assertTrue(backend.data().review("T2").comments.isEmpty());
        assertFalse(AppDriver.shownTexts(other.findViewById(R.id.recycler_view)).contains("저는 딱 좋았어요."));
    }

    /** more reviews than a page: the next page comes when the list is scrolled to its end */
    @Test
    public void pagesThroughManyReviews() {
        for (int i = 10; i < 30; i++) {
            // Twenty more reviews by the same member are added, each with a later time than T1;
            // the asserts below expect them to need a second page.
            backend.data().addReview("S1002", backend.data().member("U0001"), 4, "리뷰 " + i, null, "202612100000" + i);
        }
        Activity mine = openMyReviews();
        // Opening the list asks for one page only.
        assertEquals(1, count("POST /bs2/baedaltalk_member.aspx"));
        showLast(mine);

        assertEquals(2, count("POST /bs2/baedaltalk_member.aspx"));
        // T1, older than all the added reviews, is expected only once the second page has arrived
        // and the list is scrolled to its end again.
        assertTrue(AppDriver.shownTexts(showLast(mine)).contains("바삭하고 따뜻하게 왔어요."));
    }

    /**
     * Counts the entries of the backend's request log that equal the request exactly.
     */
    private int count(String request) {
        int n = 0;
        for (String r : backend.requests()) if (r.equals(request)) n++;
        return n;
    }

    /** scrolls the review list to its end as a user would */
    private RecyclerView showLast(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Scrolls to the last item the adapter has now; settling then lets the rows bind and any
        // next-page request finish.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        driver.settle();
        return list;
    }

    private Activity openMyReviews() {
        // Logs in, then clicks the parent of the side menu's iconE, that is its whole row, to open
        // the member's reviews.
        Activity main = driver.logIn(driver.start(), "tester@example.com", "pass1234");
        ((View) AppDriver.sideMenu(main).iconE.getParent()).performClick();
        Activity mine = driver.run(main);
        assertEquals(MyReviewActivity.class, mine.getClass());
        return mine;
    }

    /**
     * Depth-first search with the view itself checked first; returns the first match in that
     * order, or null when nothing matches.
     */
    static <T extends View> T firstOf(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = firstOf(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
