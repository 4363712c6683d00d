/*
 * Goes from a paid order to the stored service rating. The first driver only logs in and is then
 * closed, so the second driver starts the app as a member who is already logged in. That second
 * start is where the overview says main.aspx turns the review booster on. The payment pages are
 * played through ShopSteps bridge calls. Confirming the thank-you screen leads to the rating
 * dialog, and the suggestion is posted from there.
 */
package norsavio.baedaltong.season2.app.ui.rating;

import android.app.Activity;
import android.widget.RatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.shop.detail.ShopSteps;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The service rating: a member who starts the app logged in (main.aspx turns the review booster
 * on for a member who ordered and has not rated yet) pays, confirms the thank-you screen, and the
 * order list opens the rating; 3 stars lead to the suggestion screen, which posts the rating, the
 * suggestion and the order number (reviewBoosterPost.php).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRatingJobTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
        ShopSteps.storePlace(backend.data().regions().get(0));
    }

    @After
    public void stopBackend() {
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    @Test
    public void aPaidOrderLeadsToTheRatingAndTheSuggestion() {
        // Logging in and then replacing the driver makes the next start a logged-in one, which the
        // review booster needs.
        driver.logIn(driver.start(), "tester@example.com", "pass1234");
        driver.close();
        driver = new AppDriver(backend);
        Activity shop = ShopSteps.openShop(driver, driver.start(), "역삼 바삭치킨", "S1001");
        Activity order = ShopSteps.tap(driver, shop, "후라이드 치킨");
        ShopSteps.tapOption(driver, order, "순살");
        Activity checkout = ShopSteps.tap(driver, order, "Order now");
        // Only an order number is passed to goPay here; the flow needs the payment screen, not a
        // checked form.
        ShopSteps.callBridge(driver, checkout, "goPay", "https://" + backend.phpHost() + "/pay/pay_inicis.php", "order_no=O900");
        Activity payment = driver.run(checkout);
        // The completion argument ends with type=reviewBooster, and the Confirm tap that follows
        // is expected to open ServiceRatingActivity.
        ShopSteps.callBridge(driver, payment, "toBdtPaymentComplete",
                "orderNo=O900||totalPrice=21000||sCode=S1001||sAddress=서울 강남구 역삼동 1||type=reviewBooster");
        Activity rating = ShopSteps.tap(driver, driver.run(payment), "Confirm");
        assertEquals(ServiceRatingActivity.class, rating.getClass());

        ((RatingBar) driver.shownDialog().findViewById(R.id.service_rating_bar)).setRating(3);
        // The rating bar sits in the dialog shown over the rating activity; with 3 stars set
        // there, submit is expected to open the suggestion screen.
        Activity suggest = driver.tapDialog(R.id.rating_submit_button);
        assertEquals(ServiceSuggestActivity.class, suggest.getClass());
        driver.type(suggest, R.id.suggest_edittext, "포장을 더 꼼꼼히 해 주세요");
        driver.tap(suggest, R.id.submit_button);

        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("제출 완료되었습니다."));
        // The backend keeps the posted fields per member code; U0001 is the member logged in
        // above, and all three posted fields must match what was entered.
        Map<String, String> posted = backend.data().serviceRating("U0001");
        assertNotNull("no rating stored", posted);
        assertEquals("3", posted.get("rating"));
        assertEquals("포장을 더 꼼꼼히 해 주세요", posted.get("msg"));
        assertEquals("O900", posted.get("order_no"));
    }
}
