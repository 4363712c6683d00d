/*
 * Drives the shop screen's review tab in Robolectric against a local backend that is started fresh
 * for each test, covering its list rows, the photo review screens reached from its header, and the
 * write form reached from its button. Every test opens the tab through openReviewTab, which relies
 * on the place and login that startBackend stores before the app starts. The list helpers find the
 * review RecyclerView by walking the view tree for a ReviewRecyclerAdapter. They then scroll it
 * one position at a time and let the driver settle, because a RecyclerView binds only the rows
 * near its scroll position.
 */
package norsavio.baedaltong.season2.app.ui.review;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.imagereview.ShopImageReviewDetailActivity;
import norsavio.baedaltong.season2.app.ui.imagereview.ShopImageReviewListActivity;
import norsavio.baedaltong.season2.app.ui.review.list.adapter.ReviewRecyclerAdapter;
import norsavio.baedaltong.season2.app.ui.review.write.ReviewWriteActivity;
import norsavio.baedaltong.season2.app.ui.shop.detail.ShopSteps;
import norsavio.baedaltong.season2.backend.BackendData;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.databinding.ActivityShopReviewWriteBinding;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The shop's review tab (ShopReviewRecyclerFragment): the shop's reviews with comments and likes
 * under a header of its photo reviews, the photo review list and viewer it opens, and writing a
 * review from it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopReviewJobTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
        // The place and login are stored before any activity starts, so the app first launched in
        // openReviewTab already finds them.
        ShopSteps.storePlace(backend.data().regions().get(0));
        ShopSteps.storeLogin(backend.data(), "tester@example.com", "pass1234");
    }

    @After
    public void stopBackend() {
        // The driver closes before the backend, and each is closed only if its setup line got that
        // far, so a failing LocalBackend.start does not add a NullPointerException here.
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    /** both reviews of the shop with their comments and likes; one page and the photo reviews are asked for once each */
    @Test
    public void reviewTabShowsTheShopsReviews() {
        // One like from another member is added before the tab opens, so the first review's count
        // must be rendered as 1.
        backend.data().review("T1").likes.add("U0009");
        Activity shop = openReviewTab("역삼 바삭치킨", "S1001");
        RecyclerView list = reviewList(shop);

        // The texts of every row are joined into one string, so the contains checks below also see
        // rows that are off screen.
        String shown = allTexts(list);
        for (String text : new String[]{"바삭하고 따뜻하게 왔어요.", "저도 그 집 좋아해요.", "양념이 조금 달아요.", "저는 딱 좋았어요."}) {
            assertTrue(text + " is not shown:\n" + shown, shown.contains(text));
        }
        assertEquals("1", likeCount(list, "바삭하고 따뜻하게 왔어요."));
        assertEquals("0", likeCount(list, "양념이 조금 달아요."));
        // The page and the photo reviews both go to this one endpoint, so a count of exactly 2
        // shows that neither was fetched again, for example by the scrolling in allTexts and
        // likeCount.
        assertEquals(backend.requests().toString(), 2, backend.requests().stream().filter("POST /bs2/detail_baedaltalk_all.aspx"::equals).count());
    }

    /** the header's photos open the shop's photo review list, and a photo opens the viewer on it */
    @Test
    public void photoReviewsOpenFromTheTab() {
        Activity shop = openReviewTab("역삼 바삭치킨", "S1001");
        // The list is scrolled to the top and settled so the header row is laid out and the
        // activity's findViewById can reach its image layout.
        reviewList(shop).scrollToPosition(0);
        driver.settle();
        shop.findViewById(R.id.review_header_image_layout).performClick();
        Activity photos = driver.run(shop);
        assertEquals(ShopImageReviewListActivity.class, photos.getClass());
        String shown = AppDriver.shownTexts(photos.getWindow().getDecorView());
        assertTrue(shown, shown.contains("역삼 바삭치킨") && shown.contains("양념이 조금 달아요."));

        ((RecyclerView) photos.findViewById(R.id.shop_image_review_recycler_view)).getChildAt(0).performClick();
        Activity viewer = driver.run(photos);
        assertEquals(ShopImageReviewDetailActivity.class, viewer.getClass());
        shown = AppDriver.shownTexts(viewer.getWindow().getDecorView());
        assertTrue(shown, shown.contains("1 / 1") && shown.contains("양념이 조금 달아요.") && shown.contains("박손님"));
        // A pager adapter count of 1 matches the 1 / 1 counter above: the viewer holds only the
        // photo that was tapped.
        assertEquals(1, MyReviewJobTest.firstOf(viewer.getWindow().getDecorView(), ViewPager.class).getAdapter().getCount());
    }

    /** the tab's write button asks for the member's orders at the shop and writes a review for one; the tab then shows it */
    @Test
    public void writesAReviewFromTheTab() {
        // This uses a different shop from the other tests; the written review is expected to
        // attach to order O20261205002.
        Activity shop = openReviewTab("강남 만리장성", "S1002");
        shop.findViewById(R.id.btn_write_review).performClick();
        Activity write = driver.run(shop);
        assertEquals(ReviewWriteActivity.class, write.getClass());

        // The form's data binding is read from the root of the content view, which gives direct
        // access to the rating bar and the text field.
        ActivityShopReviewWriteBinding form = DataBindingUtil.getBinding(((ViewGroup) write.findViewById(android.R.id.content)).getChildAt(0));
        // Child 4 is the fifth star, with one child per star, as submit in ReviewWriteJobTest
        // assumes with stars - 1.
        form.ratingBar.getChildAt(4).performClick();
        form.reviewEditText.setText("탕수육이 바삭했어요.");
        ((ViewGroup) write.findViewById(R.id.container_right_button)).getChildAt(0).performClick();
        driver.run(write);
        // Confirming the dialog's positive button has to return to the shop screen, and the
        // assertEquals below checks that.
        Activity back = driver.tapDialog(android.R.id.button1);

        java.util.List<BackendData.Review> mine = backend.data().reviewsOfMember("U0001");
        // The member's last review is taken to be the one just written.
        BackendData.Review written = mine.get(mine.size() - 1);
        assertEquals("O20261205002", written.order_no);
        assertEquals(shop, back);
        // allTexts runs twice, once for the failure message and once for the check, and each run
        // scrolls the whole list.
        assertTrue(allTexts(reviewList(shop)), allTexts(reviewList(shop)).contains("탕수육이 바삭했어요."));
    }

    private Activity openReviewTab(String shopName, String shopCode) {
        Activity shop = ShopSteps.openShop(driver, driver.start(), shopName, shopCode);
        // The activity returned is still the shop screen that holds the tab, and the list helpers
        // search inside it.
        return driver.tapText(shop, "Reviews");
    }

    private static RecyclerView reviewList(View view) {
        // This is a depth-first search. The adapter type check picks the review list out of any
        // other RecyclerView on the screen, and null means none was found.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ReviewRecyclerAdapter) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = reviewList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView reviewList(Activity activity) {
        return reviewList(activity.getWindow().getDecorView());
    }

    /** the list's texts, row by row as the user scrolls through it */
    private String allTexts(RecyclerView list) {
        StringBuilder texts = new StringBuilder();
        // A row that stays visible across several positions is appended several times; the
        // duplicates only lengthen the text that the contains checks search.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            driver.settle();
            texts.append(AppDriver.shownTexts(list)).append('\n');
        }
        return texts.toString();
    }

    /**
     * Returns the like count of the first bound row whose contents text equals contents exactly. A
     * text found in no row fails the test with an AssertionError after the whole list has been
     * scrolled.
     */
    private String likeCount(RecyclerView list, String contents) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            driver.settle();
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                // Rows without a contents_textview give null and are skipped.
                TextView text = row.findViewById(R.id.contents_textview);
                if (text != null && contents.contentEquals(text.getText())) {
                    return ((TextView) row.findViewById(R.id.recommend_count_textview)).getText().toString();
                }
            }
        }
        throw new AssertionError(contents + " is not in the list");
    }
}
