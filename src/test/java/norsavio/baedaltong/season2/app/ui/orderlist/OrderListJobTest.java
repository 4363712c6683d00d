package norsavio.baedaltong.season2.app.ui.orderlist;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.backend.BackendData;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.databinding.ItemOrderListBinding;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The member's order list (Order_List.aspx a tab per order type), cancelling a paid order
 * (pay_cancel.php), reordering into the cart and the order detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListJobTest {
    private static final String PAID_ORDER = "O20261201001";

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

    /** the mobile tab lists the paid order, the phone tab the phone order; the paid one is cancelled */
    @Test
    public void listsOrdersByTypeAndCancelsAPaidOrder() {
        Activity orders = openOrderList();
        assertEquals(2, count(backend.requests(), "POST /bs2/order_list.aspx"));
        String mobileTab = AppDriver.shownTexts(tab(orders, 0));
        assertTrue(mobileTab, mobileTab.contains("역삼 바삭치킨") && !mobileTab.contains("강남 만리장성"));
        String phoneTab = AppDriver.shownTexts(tab(orders, 1));
        assertTrue(phoneTab, phoneTab.contains("강남 만리장성") && !phoneTab.contains("역삼 바삭치킨"));

        ItemOrderListBinding paid = firstItem(orders);
        assertEquals("Cancel order|Write a review|Order again",
                paid.detailButton.getText() + "|" + paid.reviewButton.getText() + "|" + paid.reorderButton.getText());
        assertTrue("a paid order the shop has not started on can be cancelled", paid.detailButton.isShown());
        AppDriver.assertApart(orders);
        paid.detailButton.performClick();
        driver.run(orders);

        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains(orders.getString(R.string.msg_order_cancel_success)));
        assertEquals("ETC", backend.data().order(PAID_ORDER).order_state);
        assertFalse("a cancelled order can't be cancelled again", firstItem(orders).detailButton.isShown());
    }

    /** the shop started on the order after the list was shown: the server refuses, its message shows, the order stays */
    @Test
    public void cancelRefusedOnceTheShopStarted() {
        Activity orders = openOrderList();
        backend.data().order(PAID_ORDER).cancelable = false;
        firstItem(orders).detailButton.performClick();
        driver.run(orders);

        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("취소할 수 없습니다"));
        assertEquals("O02", backend.data().order(PAID_ORDER).order_state);
        assertFalse(firstItem(orders).detailButton.isShown());
    }

    /** reorder puts the order's menus, with the size and option picked, into the cart and opens the cart */
    @Test
    public void reorderFillsTheCart() {
        BackendData.SubChoice extra = new BackendData.SubChoice();
        extra.name = "추가 선택";
        extra.slug = "extra";
        extra.multiple = true;
        BackendData.Choice cheese = new BackendData.Choice();
        cheese.name = "치즈 추가";
        cheese.slug = "cheese";
        extra.items.add(cheese);
        backend.data().shop("S1001").findMenu("m1001-1").subchoices.add(extra);
        backend.data().order(PAID_ORDER).menus.get(0).options = Collections.singletonList("cheese");
        Activity orders = openOrderList();
        firstItem(orders).reorderButton.performClick();
        Activity cart = driver.run(orders);

        assertEquals("CartOrderActivity", cart.getClass().getSimpleName());
        String shown = AppDriver.shownTexts(cart.getWindow().getDecorView());
        assertTrue(shown, shown.contains("후라이드 치킨") && shown.contains("생맥주 500cc"));
        assertTrue("the picked size and option: " + shown, shown.contains("순살") && shown.contains("치즈 추가"));
    }

    /** more paid orders than a page: scrolled to its end, the list adds the next page below the first */
    @Test
    public void pagesThroughManyOrders() {
        for (int i = 10; i < 35; i++) {
            BackendData.Order order = new BackendData.Order();
            order.order_no = "O202611010" + i;
            order.m_usrcode = "U0001";
            order.s_code = i == 10 ? "S1002" : "S1001";
            order.order_dt = "2026111512" + i + "00";
            order.order_type = "O01";
            order.order_state = "O02";
            order.arrival_time = "40";
            backend.data().addOrder(order);
        }
        Activity orders = openOrderList();
        RecyclerView list = tab(orders, 0).findViewById(R.id.tab1_storelist_listview);
        // a screen down at a time, the rows coming up reuse the holders of the rows gone, the
        // cancellable first order's among them; none of these orders can be cancelled
        for (int screen = 0; screen < 3; screen++) {
            list.scrollBy(0, list.getHeight());
            driver.settle();
            for (int i = 0; i < list.getChildCount(); i++) {
                assertTrue(((ItemOrderListBinding) DataBindingUtil.getBinding(list.getChildAt(i))).reviewButton.isShown());
            }
        }
        // the first order's cancel, answered once its row's holder shows an order further down: that order stays
        list.scrollToPosition(0);
        driver.settle();
        firstItem(orders).detailButton.performClick();
        list.scrollBy(0, 3 * list.getHeight());
        driver.settle();
        String below = AppDriver.shownTexts(list);
        assertFalse(below, below.contains("2026.12.01"));
        List<String> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        driver.settle();
        assertEquals(3, count(backend.requests(), "POST /bs2/order_list.aspx"));
        assertTrue("the second page's six rows are told to the list as inserted after the first 20: " + inserted, inserted.contains("20+6"));

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        driver.settle();
        assertTrue("the oldest order, from the second page", AppDriver.shownTexts(list).contains("강남 만리장성"));
    }

    /** tapping a paid order opens its detail page with the member's session and the order number; its survey link opens the exit poll */
    @Test
    public void opensTheOrderDetailPageAndItsExitPoll() {
        Activity orders = openOrderList();
        View order = (View) firstItem(orders).statusText.getParent();
        order.performClick();
        Activity detail = driver.run(orders);

        WebView web = firstOf(detail.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/appview/order_detail.php?") && url.contains("order_no=" + PAID_ORDER)
                && url.contains("m_usrcode=U0001") && url.contains("m_skey="));

        pageCalls(web, "toBdtMoveScene", "type=exitPoll||m_usrcode=U0001");
        Activity poll = driver.run(detail);
        assertEquals("ExitPollWebViewActivity", poll.getClass().getSimpleName());
        String pollUrl = shadowOf(firstOf(poll.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(pollUrl, pollUrl.contains("/appview/survey.php?") && pollUrl.contains("m_usrcode=U0001"));
    }

    /** the page calls the app's bdtong bridge as its script would */
    static void pageCalls(WebView web, String method, String argument) {
        Object bridge = shadowOf(web).getJavascriptInterface("bdtong");
        System.out.println("<<< page calls bdtong." + method + "(\"" + argument + "\")");
        try {
            java.lang.reflect.Method call = bridge.getClass().getMethod(method, String.class);
            call.setAccessible(true);
            call.invoke(bridge, argument);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Activity openOrderList() {
        Activity main = driver.logIn(driver.start(), "tester@example.com", "pass1234");
        AppDriver.sideMenu(main).orderListIcon.performClick();
        Activity orders = driver.run(main);
        assertEquals(OrderListActivity.class, orders.getClass());
        return orders;
    }

    /** the page of the order list's tab at that position (0 mobile, 1 phone orders) */
    private static View tab(Activity orders, int position) {
        return ((android.support.v4.app.FragmentActivity) orders).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    /** the first order of the mobile orders tab */
    private static ItemOrderListBinding firstItem(Activity orders) {
        RecyclerView list = tab(orders, 0).findViewById(R.id.tab1_storelist_listview);
        return DataBindingUtil.getBinding(list.getChildAt(0));
    }

    private static int count(List<String> requests, String request) {
        int n = 0;
        for (String r : requests) if (r.equals(request)) n++;
        return n;
    }

    private static <T extends View> T firstOf(View view, Class<T> type) {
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
