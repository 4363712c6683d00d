/*
 * Writes an OrderedItem.OrderMenu into a Parcel and reads it back. It runs either on its own
 * through CREATOR and writeToParcel, or nested inside an OrderedItem through the static write and
 * read with a shared IdentityCollection. Every field is flat: strings go through writeString, and
 * the two booleans become the ints 1 or 0. The parcel carries no field names, so read must take
 * the fields in the same order that write puts them.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OrderedItem$OrderMenu$$Parcelable
    implements Parcelable, ParcelWrapper<OrderedItem.OrderMenu>
{

    private OrderedItem.OrderMenu orderMenu;
    public final static android.os.Parcelable.Creator<OrderedItem$OrderMenu$$Parcelable> CREATOR = new Creator<OrderedItem$OrderMenu$$Parcelable>() {


        public OrderedItem$OrderMenu$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new OrderedItem$OrderMenu$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public OrderedItem$OrderMenu$$Parcelable[] newArray(int size) {
            return new OrderedItem$OrderMenu$$Parcelable[size] ;
        }

    }
    ;

    public OrderedItem$OrderMenu$$Parcelable(OrderedItem.OrderMenu orderMenu) {
        this.orderMenu = orderMenu;
    }

    public int describeContents() {
        return  0 ;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(orderMenu, parcel, flags, new IdentityCollection());
    }

    /**
     * The write order is identity, order_no, order_dt, cancelable flag, arrival_time,
     * order_request, order_type, order_state, order_date_string, then the review flag. A new field
     * must be added at the same position in read.
     */
    public static void write(OrderedItem.OrderMenu orderMenu, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(orderMenu);
        // An identity other than -1 means this OrderMenu was already written in this pass, so only
        // the number is written.
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            identity = identityMap .put(orderMenu);
            parcel .writeInt(identity);
            parcel .writeString((orderMenu).order_no);
            parcel .writeString((orderMenu).order_dt);
            parcel .writeInt((((orderMenu).order_cancelable_yn)?(1):(0)));
            parcel .writeString((orderMenu).arrival_time);
            parcel .writeString((orderMenu).order_request);
            parcel .writeString((orderMenu).order_type);
            parcel .writeString((orderMenu).order_state);
            // order_date_string is written as it is stored rather than rebuilt from order_dt, so
            // the copy that is read back keeps whatever text it had, including null.
            parcel .writeString((orderMenu).order_date_string);
            parcel .writeInt((((orderMenu).review_yn)?(1):(0)));
        }
    }

    public OrderedItem.OrderMenu getParcel() {
        return orderMenu;
    }

    public static OrderedItem.OrderMenu read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        // A reserved identity here means this object refers back to itself while it is still being
        // read, so reading stops with an exception. Any other known identity returns the instance
        // read earlier.
        if (identityMap .containsKey(identity)) {
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((OrderedItem.OrderMenu) identityMap .get(identity));
        }
        int reservation = identityMap .reserve();
        OrderedItem.OrderMenu orderMenu = new OrderedItem.OrderMenu();
        // Fields are assigned directly rather than through setOrder_dt or the Yn setters, so
        // order_date_string is not recomputed. A flag is true only when the int read is exactly 1,
        // and 0 or any other value gives false.
        identityMap .put(reservation, orderMenu);
        (orderMenu).order_no = parcel .readString();
        (orderMenu).order_dt = parcel .readString();
        (orderMenu).order_cancelable_yn = ((parcel .readInt() == 1)?(true):(false));
        (orderMenu).arrival_time = parcel .readString();
        (orderMenu).order_request = parcel .readString();
        (orderMenu).order_type = parcel .readString();
        (orderMenu).order_state = parcel .readString();
        (orderMenu).order_date_string = parcel .readString();
        (orderMenu).review_yn = ((parcel .readInt() == 1)?(true):(false));
        // Storing the object under the parcel's identity lets a later back-reference to this
        // OrderMenu in the same read return this instance.
        OrderedItem.OrderMenu result = orderMenu;
        identityMap .put(identity, result);
        return result;
    }

}
