/*
 * Drives the review form opened from an order in the order list, in Robolectric against a local
 * backend started fresh for each test. openReviewWrite logs in, opens the order list from the side
 * menu, and taps the review button on the first order of the pager's second tab. submit then picks
 * a star count, enters the text and taps the title bar's right button. The tests check what the
 * backend stored and which dialog text appears in three cases: an accepted review, a filtered word
 * refused without any /review/write request, and an emoji taken out of the field.
 */
package norsavio.baedaltong.season2.app.ui.review.write;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.backend.BackendData;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.databinding.ActivityShopReviewWriteBinding;
import norsavio.baedaltong.season2.databinding.ItemOrderListBinding;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Writing a review for an order from the order list: rating, text, Filtering.aspx, /review/write. */
@RunWith(RobolectricTestRunner.class)
public class ReviewWriteJobTest {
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

    /** four stars and a text: stored for the shop and the order, the server's message shows, the screen closes */
    @Test
    public void writesAReviewForAnOrder() {
        Activity write = openReviewWrite();
        // Four stars means that submit clicks child 3 of the rating bar.
        Activity after = submit(write, 4, "짬뽕도 짜장면도 맛있게 잘 먹었어요.");

        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("리뷰가 등록되었습니다."));
        // the form's m_usrid and m_name come from the screen's extras
        assertEquals("tester@example.com", write.getIntent().getStringExtra("m_usrid"));
        List<BackendData.Review> reviews = backend.data().reviewsOfMember("U0001");
        // The member's last review is taken as the one just written; its shop, order and rating
        // are compared.
        BackendData.Review written = reviews.get(reviews.size() - 1);
        assertEquals("S1002", written.s_code);
        assertEquals("O20261205002", written.order_no);
        // The star count is stored as an average of 4.0, and the delta of 0.0 demands an exact
        // match.
        assertEquals(4.0, written.average, 0.0);
        driver.tapDialog(android.R.id.button1);
        // The screen finishes only after the dialog is confirmed.
        assertTrue("the review screen closes", write.isFinishing());
    }

    /** a text with a word the server filters is refused with that word, and nothing is stored */
    @Test
    public void filteredWordRefused() {
        Activity write = openReviewWrite();
        submit(write, 2, "사장님이 바보 같아요 정말로요.");

        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("바보"));
        // The absence of a /review/write request shows that the filter check stopped the submit
        // before the write call.
        assertFalse(backend.requests().toString(), backend.requests().contains("POST /review/write"));
        // One review is the member's count before this test, so a stored write would have raised
        // it to 2.
        assertEquals(1, backend.data().reviewsOfMember("U0001").size());
        assertFalse(write.isFinishing());
    }

    /** a text with an emoji followed by more text is taken back with the emoji notice */
    @Test
    public void emojiInTheTextIsRefused() {
        Activity write = openReviewWrite();
        ActivityShopReviewWriteBinding form = DataBindingUtil.getBinding(((ViewGroup) write.findViewById(android.R.id.content)).getChildAt(0));
        // The escape is a surrogate pair, a single emoji, and more text follows it, so the check
        // has to find the emoji in the middle of the field.
        form.reviewEditText.setText("맛있어요 \uD83D\uDE00 또 시킬게요.");
        // No submit is tapped here: the notice has to come from entering the text alone.
        driver.run(write);

        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains(write.getString(R.string.msg_not_allowed_imoticon)));
        assertFalse(form.reviewEditText.getText().toString().contains("\uD83D\uDE00"));
    }

    private Activity openReviewWrite() {
        Activity main = driver.logIn(driver.start(), "tester@example.com", "pass1234");
        AppDriver.sideMenu(main).orderListIcon.performClick();
        Activity orders = driver.run(main);
        View phoneTab = ((FragmentActivity) orders).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
        RecyclerView list = phoneTab.findViewById(R.id.tab1_storelist_listview);
        // The first bound row's binding gives the first order's review button; the tests expect
        // that order to be O20261205002 at shop S1002.
        ItemOrderListBinding phoneOrder = DataBindingUtil.getBinding(list.getChildAt(0));
        phoneOrder.reviewButton.performClick();
        Activity write = driver.run(orders);
        assertEquals(ReviewWriteActivity.class, write.getClass());
        return write;
    }

    private Activity submit(Activity write, int stars, String text) {
        ActivityShopReviewWriteBinding form = DataBindingUtil.getBinding(((ViewGroup) write.findViewById(android.R.id.content)).getChildAt(0));
        System.out.println("<<< " + stars + " stars, \"" + text + "\"");
        // The rating bar's children are indexed from 0, so 4 stars clicks child 3 and 1 star
        // clicks child 0; a stars value of 0 would ask for child -1.
        form.ratingBar.getChildAt(stars - 1).performClick();
        form.reviewEditText.setText(text);
        ViewGroup right = write.findViewById(R.id.container_right_button);
        // The first child of the title bar's right container is the button that submits the form.
        right.getChildAt(0).performClick();
        return driver.run(write);
    }
}
