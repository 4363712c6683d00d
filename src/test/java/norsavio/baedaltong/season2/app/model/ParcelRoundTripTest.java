/*
 * Round-trips model objects through an Android Parcel using their generated Parceler wrappers, run
 * under Robolectric so that a real Parcel exists. Each test builds an object and hands its wrapper
 * and the wrapper's CREATOR to throughAParcel, then checks the copy that comes back. The checks
 * cover three cases: nested menu choice groups keep their fields and a shared reference, a null
 * list stays null, and the review form keeps its key and user code.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.parceler.ParcelWrapper;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import norsavio.baedaltong.season2.app.ui.review.write.repo.ReviewWriteRepo;
import norsavio.baedaltong.season2.app.ui.review.write.repo.ReviewWriteRepo$$Parcelable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

    /**
     * Builds one choice option; the selected flag goes through setSelectAndQuantity, which the
     * first test expects to read back as quantity 1 when true and 0 when false.
     */
    private static RestaurantsMenuItemsubchoicesItem option(String name, int price, boolean selected) {
        RestaurantsMenuItemsubchoicesItem option = new RestaurantsMenuItemsubchoicesItem();
        option.setName(name);
        option.setPrice(price);
        option.setSelectAndQuantity(selected);
        return option;
    }

    /** writes the wrapper to a parcel and reads it back through its creator, as a saved state does */
    private static <T> T throughAParcel(Parcelable wrapped, Parcelable.Creator<? extends ParcelWrapper<T>> creator) {
        Parcel parcel = Parcel.obtain();
        wrapped.writeToParcel(parcel, 0);
        // Rewinding is required: after writing, the position sits at the end of the data, and the
        // creator would read nothing from there.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel).getParcel();
        // The copy is taken out before the parcel is recycled, so nothing reads the parcel after
        // it is given back.
        parcel.recycle();
        return copy;
    }

    @Test
    public void menuItemWithNestedChoicesSurvivesAParcel() {
        RestaurantsMenuItemsubchoices size = new RestaurantsMenuItemsubchoices();
        size.setName("size");
        size.setMandatory(true);
        size.setMultipleCount(2);
        size.setSubchoices(new ArrayList<>(Arrays.asList(option("large", 3000, true), option("small", 0, false))));
        RestaurantsMenuItem menu = new RestaurantsMenuItem();
        menu.setName("fried chicken");
        menu.setPrice(18000);
        menu.setLiquorMenu(true);
        // the same group twice: it is written once and read back as one instance
        menu.setSubchoices(new ArrayList<>(Arrays.asList(size, size)));

        RestaurantsMenuItem copy = throughAParcel(new RestaurantsMenuItem$$Parcelable(menu), RestaurantsMenuItem$$Parcelable.CREATOR);

        assertEquals("fried chicken", copy.getName());
        assertEquals(18000, copy.getPrice());
        assertTrue(copy.isLiquorMenu());
        assertEquals(2, copy.getSubchoices().size());
        // assertSame checks identity, not equality: the two list slots must hold one object after
        // reading, as they did before writing.
        assertSame(copy.getSubchoices().get(0), copy.getSubchoices().get(1));
        RestaurantsMenuItemsubchoices sizeCopy = copy.getSubchoices().get(0);
        assertTrue(sizeCopy.isMandatory());
        assertEquals(2, sizeCopy.getMultipleCount());
        assertEquals("large", sizeCopy.getSubchoices().get(0).getName());
        // "large" was built with selected true, so its quantity reads back as 1; "small" was built
        // with false and reads back as 0.
        assertEquals(1, sizeCopy.getSubchoices().get(0).getQuantity());
        assertEquals(0, sizeCopy.getSubchoices().get(1).getQuantity());
    }

    @Test
    public void nullListReadsBackAsNull() {
        // A fresh item never had setSubchoices called, so its list is null going in; the test
        // expects null back, not an empty list.
        RestaurantsMenuItem menu = new RestaurantsMenuItem();
        RestaurantsMenuItem copy = throughAParcel(new RestaurantsMenuItem$$Parcelable(menu), RestaurantsMenuItem$$Parcelable.CREATOR);

        assertNull(copy.getSubchoices());
    }

    @Test
    public void reviewFormKeepsItsSessionKey() {
        // The last constructor argument is null, and only the key and the user code are checked on
        // the copy.
        ReviewWriteRepo form = new ReviewWriteRepo("S1002", "shop", "name", "tester@example.com", "U0001", "key", null);
        ReviewWriteRepo copy = throughAParcel(new ReviewWriteRepo$$Parcelable(form), ReviewWriteRepo$$Parcelable.CREATOR);

        assertEquals("key", copy.getSecretKey());
        assertEquals("U0001", copy.getUserCode());
    }
}
