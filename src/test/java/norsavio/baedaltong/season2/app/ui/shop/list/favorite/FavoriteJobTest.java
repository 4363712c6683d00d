/*
 * Runs the favourites screen under Robolectric against a local backend, with a fresh LocalBackend
 * and AppDriver for each test that are closed after it. The test stores a place, starts the app
 * and logs in through the driver. It reads the first of the tester's favourites from the backend,
 * opens the list from the side menu, switches to edit mode and deletes the first row. It then
 * checks the request log, the backend's favourites and the screen.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.favorite;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.backend.BackendData;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The favourites job: the side menu opens the member's favourite shops as the server keeps them;
 * deleting one in the list's edit mode removes it there and on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteJobTest {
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
    public void theListShowsTheFavouritesAndDeletesOne() {
        // The place must be stored before driver.start(), which reads it when the app starts.
        AppDriver.storePlace(backend.data().regions().get(0));
        Activity main = driver.start();
        driver.logIn(main, "tester@example.com", "pass1234");
        BackendData.Member tester = backend.data().memberById("tester@example.com");
        // The shop name comes from the backend, not the screen. The list is asserted empty after a
        // single delete, so the seeded tester holds exactly one favourite.
        String favourite = backend.data().shop(backend.data().favorites(tester.m_usrcode).get(0)).sName;

        // the side menu's favourites icon
        AppDriver.sideMenu(main).iconC.performClick();
        Activity favourites = driver.run(main);
        RecyclerView list = favourites.findViewById(R.id.shop_list_recycler_view);
        assertTrue(AppDriver.shownTexts(list), AppDriver.shownTexts(list).contains(favourite));
        assertFalse(favourites.findViewById(R.id.tv_no_restaurant).isShown());

        ArrayList<View> edit = new ArrayList<>();
        // Matches any view whose text contains "Edit", ignoring case; the first match is taken as
        // the edit switch.
        favourites.getWindow().getDecorView().findViewsWithText(edit, "Edit", View.FIND_VIEWS_WITH_TEXT);
        edit.get(0).performClick();
        driver.settle();
        // in edit mode each shop shows its delete button
        View delete = ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(1);
        assertTrue("no delete button in edit mode", delete.isShown());
        delete.performClick();
        driver.settle();
        driver.printScreen(favourites);

        assertTrue(backend.requests().toString(), backend.requests().contains("GET /bs2/favorite_delete.aspx"));
        assertTrue(backend.data().favorites(tester.m_usrcode).isEmpty());
        assertFalse(AppDriver.shownTexts(list), AppDriver.shownTexts(list).contains(favourite));
        // With the only favourite gone the adapter is empty, so the empty view must take the
        // list's place.
        assertTrue("the empty view is not shown", favourites.findViewById(R.id.tv_no_restaurant).isShown());
    }
}
