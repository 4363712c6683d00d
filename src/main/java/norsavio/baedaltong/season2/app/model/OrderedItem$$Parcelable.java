/*
 * Flattens an OrderedItem into an Android Parcel and rebuilds it, following Parceler's
 * ParcelWrapper contract. CREATOR and writeToParcel each start a fresh IdentityCollection and hand
 * it to the static read and write. Those pass the same collection into the StoreInfo and OrderMenu
 * wrappers, so an object met twice in one pass is written in full once and afterwards only as its
 * identity number. The parcel holds, in order, the identity, the store info, the menus and then
 * the order info, and read must take them back in exactly that order.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OrderedItem$$Parcelable
    implements Parcelable, ParcelWrapper<OrderedItem>
{

    private OrderedItem orderedItem;
    public final static android.os.Parcelable.Creator<OrderedItem$$Parcelable> CREATOR = new Creator<OrderedItem$$Parcelable>() {


        public OrderedItem$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new OrderedItem$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public OrderedItem$$Parcelable[] newArray(int size) {
            return new OrderedItem$$Parcelable[size] ;
        }

    }
    ;

    public OrderedItem$$Parcelable(OrderedItem orderedItem) {
        this.orderedItem = orderedItem;
    }

    public int describeContents() {
        return  0 ;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(orderedItem, parcel, flags, new IdentityCollection());
    }

    /**
     * Only store_info, menus and order_info are written. menuText and isMember are not, so a copy
     * that is read back has isMember false and builds its menu text again on first use.
     */
    public static void write(OrderedItem orderedItem, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // A key other than -1 means this instance was already written in this pass. In that case
        // only its identity number goes out and its fields are not repeated.
        int identity = identityMap .getKey(orderedItem);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            identity = identityMap .put(orderedItem);
            parcel .writeInt(identity);
            OrderedItem.StoreInfo storeInfo = (orderedItem).store_info;
            OrderedItem$StoreInfo$$Parcelable.write(storeInfo, parcel, flags, identityMap);
            // -1 marks a null list, which is kept apart from an empty one. A null list writes -1
            // and reads back as null, while an empty list writes 0 and reads back as an empty
            // ArrayList.
            if (((orderedItem).menus == (null))) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt((orderedItem).menus.size());
                Iterator<Menu> iterator = (orderedItem).menus.iterator();
                while (iterator .hasNext()) {
                    Menu menu = (iterator .next());
                    // Each Menu goes through Java serialization rather than a wrapper, so it is
                    // not tracked in identityMap.
                    parcel .writeSerializable(menu);
                }
            }
            OrderedItem.OrderMenu orderMenu = (orderedItem).order_info;
            OrderedItem$OrderMenu$$Parcelable.write(orderMenu, parcel, flags, identityMap);
        }
    }

    public OrderedItem getParcel() {
        return orderedItem;
    }

    public static OrderedItem read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        // A known identity is a back-reference. If its slot is still reserved, the object is still
        // being built, which is a loop the reader cannot resolve, so reading stops with an
        // exception.
        if (identityMap .containsKey(identity)) {
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((OrderedItem) identityMap .get(identity));
        }
        // reserve a slot while the instance is being built so cycles can be detected
        int reservation = identityMap .reserve();
        // The empty instance is registered under a freshly reserved slot before any nested read
        // runs. At the end it is stored again under the identity taken from the parcel.
        OrderedItem orderedItem = new OrderedItem();
        identityMap .put(reservation, orderedItem);
        OrderedItem.StoreInfo storeInfo = (OrderedItem$StoreInfo$$Parcelable.read(parcel, identityMap));
        (orderedItem).store_info = storeInfo;
        int size = parcel .readInt();
        java.util.List<Menu> list ;
        if (size < 0) {
            list = null;
        } else {
            list = new ArrayList<Menu>(size);
            for (int index = 0; (index <size); index++) {
                Menu menu = ((Menu) parcel .readSerializable());
                (list).add(menu);
            }
        }
        (orderedItem).menus = list;
        OrderedItem.OrderMenu orderMenu = (OrderedItem$OrderMenu$$Parcelable.read(parcel, identityMap));
        (orderedItem).order_info = orderMenu;
        OrderedItem result = orderedItem;
        // Storing the finished object under the parcel's identity lets a later back-reference in
        // the same read return this same instance.
        identityMap .put(identity, result);
        return result;
    }

}
