package norsavio.baedaltong.season2.app.ui.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The search job: a keyword finds the shops of the stored place, the keywords searched are kept and
 * listed, one is deleted, a kept one searches again; an empty keyword asks for one, and a keyword
 * nothing matches shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    private LocalBackend backend;
    private AppDriver driver;
    private Activity search;
    private EditText input;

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
    public void searchesKeepsAndDeletesKeywords() {
        AppDriver.storePlace(backend.data().regions().get(0));
        Activity main = driver.start();
        AppDriver.described(main, "Search").performClick();
        search = driver.run(main);
        input = (EditText) ((ViewGroup) search.findViewById(R.id.search_edit_layout)).getChildAt(0);

        searchFor("");
        TextView toast = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals(search.getString(R.string.msg_need_searching_word), toast.getText().toString());
        assertFalse(backend.requests().contains("POST /store/storesearching"));

        String found = searchFor("치킨");
        // the chicken shop that delivers to the stored place, not the one across town
        assertTrue(found, found.contains("역삼 바삭치킨"));
        assertFalse(found, found.contains("홍대 치킨클럽"));
        assertFalse(search.findViewById(R.id.empty_message_textview).isShown());
        // emptying the field goes back to the recent keywords
        input.setText("");
        searchFor("피자");
        input.setText("");
        driver.settle();
        RecyclerView recent = search.findViewById(R.id.list);
        String kept = AppDriver.shownTexts(recent);
        assertTrue(kept, kept.startsWith("피자\n") && kept.contains("치킨\n"));
        // the icon of the newest keyword deletes it
        ((ViewGroup) recent.getChildAt(0)).getChildAt(2).performClick();
        driver.settle();
        kept = AppDriver.shownTexts(recent);
        assertFalse(kept, kept.contains("피자"));

        // a kept keyword searches again
        recent.getChildAt(0).performClick();
        driver.settle();
        assertEquals(backend.requests().toString(), 3, Collections.frequency(backend.requests(), "POST /store/storesearching"));
        assertTrue(AppDriver.shownTexts(search.findViewById(R.id.container)).contains("역삼 바삭치킨"));

        searchFor("없는가게");
        assertTrue("the empty view is not shown", search.findViewById(R.id.empty_message_textview).isShown());
    }

    /** types the keyword and presses the keyboard's search key; the texts of the result list */
    private String searchFor(String keyword) {
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.settle();
        driver.printScreen(search);
        return AppDriver.shownTexts(search.findViewById(R.id.container));
    }
}
