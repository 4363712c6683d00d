/*
 * Tests where the delivery place is set and how it is kept. A place is searched and picked, its
 * detail setting is saved, and the result is checked in three places: the PlaceData provider, the
 * "place_data" shared preferences and the saved-place history in DataBase. Each test starts from
 * the home screen through openPlaceSetting, then calls search to reach the detail screen, and
 * finishes by tapping save and running the driver. The static helpers are public so that other
 * tests can reuse these steps. The history is read on an io thread and blocked on.
 */
package norsavio.baedaltong.season2.app.ui.place;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.model.CartRestaurantsMenu;
import norsavio.baedaltong.season2.app.model.PlaceResult;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItem;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.provider.cart.Cart;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.db.DataBase;
import norsavio.baedaltong.season2.app.provider.place.PlaceData;
import norsavio.baedaltong.season2.backend.BackendData;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.databinding.FragmentPlaceDetailSettingV2Binding;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The place setting jobs from the start: the home toolbar's place opens PlaceSettingActivity; a
 * search asks the place API (geocode) and lists the places found; one picked opens the detail
 * setting, whose save stores the place (PlaceData, place_data prefs, the history) and returns to
 * the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceSettingJobTest {
    /**
     * Compared by class name, since the test only asserts which activity is on top.
     */
    public static final String MAIN = "norsavio.baedaltong.season2.app.ui.main.MainActivity";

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
    public void searchedPlaceIsSavedWithItsDetail() {
        BackendData.Region region = backend.data().regions().get(0);
        Activity setting = openPlaceSetting(driver);

        // The region's dong name is used as the search keyword, so the geocode answer holds that
        // region and its first place is the one picked.
        Activity detail = search(driver, setting, region.dongmyun);
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /geocode"));
        FragmentPlaceDetailSettingV2Binding binding = binding(detail);
        // The detail address typed here should come back through every store checked below.
        binding.addressInput.setText("101-1");
        binding.saveButton.performClick();
        // After saving, the driver is expected to end on the home screen.
        Activity top = driver.run(detail);

        assertEquals(MAIN, top.getClass().getName());
        PlaceResult.PlaceItem saved = Provider.get(PlaceData.class).getPlaceItem();
        assertNotNull("no place stored", saved);
        assertEquals(region.dongmyun, saved.getLaw().getDongmyun());
        assertEquals("101-1", saved.getDetail());
        // Reading the whole preference map as one string checks that both the dong and the detail
        // address were written, whatever the keys are.
        String prefs = RuntimeEnvironment.getApplication().getSharedPreferences("place_data", Context.MODE_PRIVATE).getAll().toString();
        assertTrue(prefs, prefs.contains(region.dongmyun) && prefs.contains("101-1"));
        List<PlaceResult.PlaceItem> history = history();
        // One save adds exactly one history entry.
        assertEquals(1, history.size());
        assertEquals("101-1", history.get(0).getDetail());
    }

    /** ten saved places, then one more: the history lists the ten and keeps the ten newest */
    @Test
    public void historyKeepsTheTenNewest() throws InterruptedException {
        // A different region is used for the ten seeded places than for the later search, so the
        // new entry can be told apart by its dong.
        BackendData.Region region = backend.data().regions().get(2);
        DataBase dataBase = Provider.get(DataBase.class);
        // Places "1호" to "10호" are inserted one by one; the asserts below expect newest-first
        // order to follow this loop, with 10호 newest and 1호 oldest.
        for (int i = 1; i <= 10; i++) {
            PlaceResult.PlaceItem item = place(region, i + "호");
            // The insert runs on an io thread and the test blocks until it is done, so each row
            // exists before the next one goes in.
            Single.fromCallable(() -> dataBase.insert(item)).subscribeOn(Schedulers.io()).blockingGet();
            // A short pause between inserts keeps each insertion later than the one before.
            Thread.sleep(5);
        }
        Activity setting = openPlaceSetting(driver);
        // The history list is found through its fragment's tag, as the first RecyclerView in that
        // fragment's view.
        RecyclerView shown = firstOf(((FragmentActivity) setting).getSupportFragmentManager()
                .findFragmentByTag(PlaceSearchHistoryFragment.Companion.getTag()).getView(), RecyclerView.class);
        // 11 is one header row plus the ten seeded places.
        assertEquals("the header and ten places", 11, shown.getAdapter().getItemCount());

        Activity detail = search(driver, setting, backend.data().regions().get(0).dongmyun);
        binding(detail).saveButton.performClick();
        driver.run(detail);

        List<PlaceResult.PlaceItem> history = history();
        // After an eleventh save the history still holds ten: the new place is first, 1호 is
        // dropped and 2호 is the oldest left, at index 9.
        assertEquals(10, history.size());
        assertEquals(backend.data().regions().get(0).dongmyun, history.get(0).getLaw().getDongmyun());
        assertEquals("2호", history.get(9).getDetail());
    }

    /** the place saved is read back from place_data when the app's process starts again */
    @Test
    public void savedPlaceIsReadBackOnTheNextStart() {
        BackendData.Region region = backend.data().regions().get(0);
        Activity detail = search(driver, openPlaceSetting(driver), region.dongmyun);
        binding(detail).saveButton.performClick();
        driver.run(detail);
        // The first driver is closed so the restart below begins with no activity from the earlier
        // run.
        driver.close();

        System.out.println("<<< the app's process starts again");
        // Calling the application's onCreate again plays a new process start; the saved place must
        // then come from what was stored, not from the earlier screens.
        RuntimeEnvironment.getApplication().onCreate();
        driver = new AppDriver(backend);
        // The launcher intent starts the app as the home icon would, and run follows it to the
        // first settled activity.
        Activity main = driver.run(driver.launch(AppDriver.launcherIntent(RuntimeEnvironment.getApplication())));

        assertEquals(MAIN, main.getClass().getName());
        // The expected text is sido, sigugun and dongmyun joined by single spaces, both in
        // PlaceData and in the toolbar title.
        String address = region.sido + " " + region.sigugun + " " + region.dongmyun;
        assertEquals(address, Provider.get(PlaceData.class).getAddressText());
        assertEquals(address, ((TextView) main.findViewById(R.id.toolbar_title_textview)).getText().toString());
    }

    /** a shop's menu in the cart: the new place is checked with store/delivery; out of the shop's range the cart is emptied */
    @Test
    public void placeOutOfTheCartShopsRangeEmptiesTheCart() {
        // Only the shop code is set, so the cart entry ties an empty menu item to the backend's
        // first shop.
        ShopDetailObject shop = new ShopDetailObject();
        shop.setShopCode(backend.data().shops().get(0).sCode);
        CartRestaurantsMenu menu = new CartRestaurantsMenu(new RestaurantsMenuItem(), shop);
        // The menu is put under its own key into the Cart provider's map before any screen opens.
        Provider.get(Cart.class).getMenus().put(menu.key(), menu);
        // Another region is searched, for which the test expects the shop to be out of range.
        Activity detail = search(driver, openPlaceSetting(driver), backend.data().regions().get(2).dongmyun);
        binding(detail).saveButton.performClick();
        driver.run(detail);

        // Saving with a menu in the cart is expected to ask the backend's store/delivery endpoint.
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /store/delivery"));
        assertTrue("the cart keeps its menus", Provider.get(Cart.class).getMenus().isEmpty());
    }

    /**
     * Builds a place without any network call: one Place object serves as both the admin and the
     * legal address, with the region's coordinates as its point.
     */
    static PlaceResult.PlaceItem place(BackendData.Region region, String detail) {
        PlaceResult.Place law = new PlaceResult.Place();
        law.setSido(region.sido);
        law.setSigugun(region.sigugun);
        law.setDongmyun(region.dongmyun);
        PlaceResult.PlaceItem item = new PlaceResult.PlaceItem();
        item.setAdmin(law);
        item.setLaw(law);
        item.setDetail(detail);
        item.setPoint(PlaceResult.PlacePoint.getInstanceFromLatLng(region.latitude, region.longitude));
        return item;
    }

    /**
     * The binding of the fragment that sits in the detail activity's container.
     */
    static FragmentPlaceDetailSettingV2Binding binding(Activity detail) {
        return DataBindingUtil.getBinding(((FragmentActivity) detail).getSupportFragmentManager().findFragmentById(R.id.container).getView());
    }

    /** the saved places, newest first, read off the main thread as the app does */
    public static List<PlaceResult.PlaceItem> history() {
        // getAll is subscribed on an io thread and blocked on, so tests may call this from the
        // main thread.
        return Provider.get(DataBase.class).getAll().subscribeOn(Schedulers.io()).blockingGet();
    }

    /** the start, then a tap on the home toolbar's place; returns PlaceSettingActivity */
    public static Activity openPlaceSetting(AppDriver driver) {
        Activity main = driver.start();
        assertEquals(MAIN, main.getClass().getName());
        View place = main.findViewById(R.id.toolbar_title_container);
        System.out.println("<<< tap the place in the toolbar");
        // A click on the toolbar's title container stands for a tap on the shown place.
        place.performClick();
        Activity setting = driver.run(main);
        assertEquals(PlaceSettingActivity.class, setting.getClass());
        return setting;
    }

    /** types the keyword, searches and taps the first place found; returns PlaceDetailSettingActivity */
    public static Activity search(AppDriver driver, Activity setting, String keyword) {
        // The search field is the first EditText found inside the input container.
        EditText input = firstOf(setting.findViewById(R.id.container_input), EditText.class);
        System.out.println("<<< type \"" + keyword + "\" and search");
        input.setText(keyword);
        // Sends the keyboard's search action, which is what starts the place search here rather
        // than the text change.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Settling lets the search answer arrive and its result screen appear before the fragment
        // is looked up by tag.
        driver.settle();
        driver.printScreen(setting);
        Fragment result = ((FragmentActivity) setting).getSupportFragmentManager().findFragmentByTag("PlaceSearchResultFragment");
        assertNotNull("no search result screen", result);
        RecyclerView list = firstOf(result.getView(), RecyclerView.class);
        // Child 0 is not taken as a place: the first place found is child 1, so at least two
        // children are needed.
        assertTrue("no place found", list.getChildCount() > 1);
        System.out.println("<<< tap the first place found");
        list.getChildAt(1).performClick();
        Activity detail = driver.run(setting);
        assertEquals(PlaceDetailSettingActivity.class, detail.getClass());
        return detail;
    }

    /**
     * Searches depth first with the view itself checked first, and returns the first match in that
     * order; it returns null when nothing matches, including for a null view.
     */
    public static <T extends View> T firstOf(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = firstOf(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
