/*
 * Writes a RestaurantsMenu into a Parcel and reads it back through its getters and setters.
 * CREATOR and writeToParcel each start a fresh IdentityCollection. The static write and read share
 * that collection with the RestaurantsMenuItem wrapper, so items are tracked by identity across
 * the whole group. The parcel holds, in order, the identity, liquor flag, name, season flag, item
 * list, slug and top flag, and read consumes them in the same sequence.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RestaurantsMenu$$Parcelable
    implements Parcelable, ParcelWrapper<RestaurantsMenu>
{

    private RestaurantsMenu restaurantsMenu;
    public final static android.os.Parcelable.Creator<RestaurantsMenu$$Parcelable> CREATOR = new Creator<RestaurantsMenu$$Parcelable>() {


        public RestaurantsMenu$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new RestaurantsMenu$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public RestaurantsMenu$$Parcelable[] newArray(int size) {
            return new RestaurantsMenu$$Parcelable[size] ;
        }

    }
    ;

    public RestaurantsMenu$$Parcelable(RestaurantsMenu restaurantsMenu) {
        this.restaurantsMenu = restaurantsMenu;
    }

    public int describeContents() {
        return  0 ;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(restaurantsMenu, parcel, flags, new IdentityCollection());
    }

    /**
     * Only the six properties reached through getters are written, so anything else a
     * RestaurantsMenu holds does not survive the trip.
     */
    public static void write(RestaurantsMenu restaurantsMenu, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(restaurantsMenu);
        // An identity other than -1 means this group was already written in this pass, so only its
        // number goes out.
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            identity = identityMap .put(restaurantsMenu);
            parcel .writeInt(identity);
            parcel .writeInt(((restaurantsMenu).isLiquorMenu()?(1):(0)));
            parcel .writeString((restaurantsMenu).getName());
            parcel .writeInt(((restaurantsMenu).isSeasonMenu()?(1):(0)));
            // -1 stands for a null item list and a count of 0 for an empty one, so read can tell
            // the two apart.
            if (((restaurantsMenu).getItems() == (null))) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt((restaurantsMenu).getItems().size());
                Iterator<RestaurantsMenuItem> iterator = (restaurantsMenu).getItems().iterator();
                while (iterator .hasNext()) {
                    RestaurantsMenuItem restaurantsMenuItem = (iterator .next());
                    // Items go through their own wrapper with the same identityMap. An item object
                    // listed twice is therefore written in full once and read back as one shared
                    // instance.
                    RestaurantsMenuItem$$Parcelable.write(restaurantsMenuItem, parcel, flags, identityMap);
                }
            }
            parcel .writeString((restaurantsMenu).getSlug());
            parcel .writeInt(((restaurantsMenu).isTopMenu()?(1):(0)));
        }
    }

    public RestaurantsMenu getParcel() {
        return restaurantsMenu;
    }

    public static RestaurantsMenu read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        if (identityMap .containsKey(identity)) {
            // A reserved identity means the group refers back to itself while it is still being
            // read, so reading stops with an exception.
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((RestaurantsMenu) identityMap .get(identity));
        }
        // The empty group is registered under a new reservation before its items are read. At the
        // end it is stored under the identity taken from the parcel.
        int reservation = identityMap .reserve();
        RestaurantsMenu restaurantsMenu = new RestaurantsMenu();
        identityMap .put(reservation, restaurantsMenu);
        // Each flag is true only when the int read is exactly 1. The order of these reads must
        // mirror write.
        int liquorFlag = parcel .readInt();
        (restaurantsMenu).setLiquorMenu((liquorFlag== 1)?(true):(false));
        (restaurantsMenu).setName(parcel .readString());
        int seasonFlag = parcel .readInt();
        (restaurantsMenu).setSeasonMenu((seasonFlag== 1)?(true):(false));
        // A negative count restores a null list. For a count of 2, two items are read through the
        // item wrapper, and each may be a back-reference to an item read earlier.
        int size = parcel .readInt();
        java.util.List<RestaurantsMenuItem> list ;
        if (size < 0) {
            list = null;
        } else {
            list = new ArrayList<RestaurantsMenuItem>(size);
            for (int index = 0; (index <size); index++) {
                RestaurantsMenuItem restaurantsMenuItem = (RestaurantsMenuItem$$Parcelable.read(parcel, identityMap));
                (list).add(restaurantsMenuItem);
            }
        }
        (restaurantsMenu).setItems(list);
        (restaurantsMenu).setSlug(parcel .readString());
        int topFlag = parcel .readInt();
        (restaurantsMenu).setTopMenu((topFlag== 1)?(true):(false));
        RestaurantsMenu result = restaurantsMenu;
        // Storing the finished group under the parcel's identity lets later back-references in the
        // same read return this instance.
        identityMap .put(identity, result);
        return result;
    }

}
