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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.model.PlaceResult;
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

        Activity detail = search(driver, setting, region.dongmyun);
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /geocode"));
        FragmentPlaceDetailSettingV2Binding binding = DataBindingUtil.getBinding(
                ((FragmentActivity) detail).getSupportFragmentManager().findFragmentById(R.id.container).getView());
        binding.addressInput.setText("101-1");
        binding.saveButton.performClick();
        Activity top = driver.run(detail);

        assertEquals(MAIN, top.getClass().getName());
        PlaceResult.PlaceItem saved = Provider.get(PlaceData.class).getPlaceItem();
        assertNotNull("no place stored", saved);
        assertEquals(region.dongmyun, saved.getLaw().getDongmyun());
        assertEquals("101-1", saved.getDetail());
        String prefs = RuntimeEnvironment.getApplication().getSharedPreferences("place_data", Context.MODE_PRIVATE).getAll().toString();
        assertTrue(prefs, prefs.contains(region.dongmyun) && prefs.contains("101-1"));
        List<PlaceResult.PlaceItem> history = history();
        assertEquals(1, history.size());
        assertEquals("101-1", history.get(0).getDetail());
    }

    /** the saved places, newest first, read off the main thread as the app does */
    public static List<PlaceResult.PlaceItem> history() {
        return Provider.get(DataBase.class).getAll().subscribeOn(Schedulers.io()).blockingGet();
    }

    /** the start, then a tap on the home toolbar's place; returns PlaceSettingActivity */
    public static Activity openPlaceSetting(AppDriver driver) {
        Activity main = driver.start();
        assertEquals(MAIN, main.getClass().getName());
        View place = main.findViewById(R.id.toolbar_title_container);
        System.out.println("<<< tap the place in the toolbar");
        place.performClick();
        Activity setting = driver.run(main);
        assertEquals(PlaceSettingActivity.class, setting.getClass());
        return setting;
    }

    /** types the keyword, searches and taps the first place found; returns PlaceDetailSettingActivity */
    public static Activity search(AppDriver driver, Activity setting, String keyword) {
        EditText input = firstOf(setting.findViewById(R.id.container_input), EditText.class);
        System.out.println("<<< type \"" + keyword + "\" and search");
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.settle();
        driver.printScreen(setting);
        Fragment result = ((FragmentActivity) setting).getSupportFragmentManager().findFragmentByTag("PlaceSearchResultFragment");
        assertNotNull("no search result screen", result);
        RecyclerView list = firstOf(result.getView(), RecyclerView.class);
        assertTrue("no place found", list.getChildCount() > 1);
        System.out.println("<<< tap the first place found");
        list.getChildAt(1).performClick();
        Activity detail = driver.run(setting);
        assertEquals(PlaceDetailSettingActivity.class, detail.getClass());
        return detail;
    }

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
