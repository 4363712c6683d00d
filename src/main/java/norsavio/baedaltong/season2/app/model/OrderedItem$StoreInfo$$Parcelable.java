/*
 * Writes an OrderedItem.StoreInfo into a Parcel and reads it back. It runs either on its own
 * through CREATOR and writeToParcel, or nested inside an OrderedItem through the static write and
 * read with a shared IdentityCollection. The two ints are written as they are, strings go through
 * writeString, and the two booleans become 1 or 0. The parcel holds no names, so read depends on
 * the fields coming in the same order that write uses.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OrderedItem$StoreInfo$$Parcelable
    implements Parcelable, ParcelWrapper<OrderedItem.StoreInfo>
{

    private OrderedItem.StoreInfo storeInfo;
    public final static android.os.Parcelable.Creator<OrderedItem$StoreInfo$$Parcelable> CREATOR = new Creator<OrderedItem$StoreInfo$$Parcelable>() {


        public OrderedItem$StoreInfo$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new OrderedItem$StoreInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public OrderedItem$StoreInfo$$Parcelable[] newArray(int size) {
            return new OrderedItem$StoreInfo$$Parcelable[size] ;
        }

    }
    ;

    public OrderedItem$StoreInfo$$Parcelable(OrderedItem.StoreInfo storeInfo) {
        this.storeInfo = storeInfo;
    }

    public int describeContents() {
        return  0 ;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(storeInfo, parcel, flags, new IdentityCollection());
    }

    /**
     * The write order is identity, deliveryFee, c_category, telNowOpenYn, s_least_order_money,
     * s_name, s_online_order_yn, menu_cnt, then s_code. A change here must be matched at the same
     * position in read.
     */
    public static void write(OrderedItem.StoreInfo storeInfo, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(storeInfo);
        // A key other than -1 means this StoreInfo was already written in this pass, so only its
        // identity number goes out.
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            identity = identityMap .put(storeInfo);
            parcel .writeInt(identity);
            parcel .writeInt((storeInfo).deliveryFee);
            parcel .writeString((storeInfo).c_category);
            parcel .writeInt((((storeInfo).telNowOpenYn)?(1):(0)));
            parcel .writeString((storeInfo).s_least_order_money);
            parcel .writeString((storeInfo).s_name);
            parcel .writeInt((((storeInfo).s_online_order_yn)?(1):(0)));
            parcel .writeInt((storeInfo).menu_cnt);
            parcel .writeString((storeInfo).s_code);
        }
    }

    public OrderedItem.StoreInfo getParcel() {
        return storeInfo;
    }

    public static OrderedItem.StoreInfo read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        // A reserved identity here is a loop back to an object still being read, so reading stops.
        // Any other known identity returns the earlier instance.
        if (identityMap .containsKey(identity)) {
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((OrderedItem.StoreInfo) identityMap .get(identity));
        }
        int reservation = identityMap .reserve();
        OrderedItem.StoreInfo storeInfo = new OrderedItem.StoreInfo();
        // The fields are set directly rather than through the Yn setters. Each flag is true only
        // for an int of exactly 1.
        identityMap .put(reservation, storeInfo);
        (storeInfo).deliveryFee = parcel .readInt();
        (storeInfo).c_category = parcel .readString();
        (storeInfo).telNowOpenYn = ((parcel .readInt() == 1)?(true):(false));
        (storeInfo).s_least_order_money = parcel .readString();
        (storeInfo).s_name = parcel .readString();
        (storeInfo).s_online_order_yn = ((parcel .readInt() == 1)?(true):(false));
        (storeInfo).menu_cnt = parcel .readInt();
        (storeInfo).s_code = parcel .readString();
        OrderedItem.StoreInfo result = storeInfo;
        // Storing the object under the parcel's identity lets a later back-reference in the same
        // read reuse this instance.
        identityMap .put(identity, result);
        return result;
    }

}
