/*
 * Carries a RestaurantsMenuItemsubchoicesItem through a Parcel. writeToParcel and the CREATOR each
 * open a new IdentityCollection and call the static write and read, which send an identity int and
 * then the option's fields. A later copy of the same option within one parcel is sent as the
 * identity alone. The two booleans travel as ints, so the stream holds two strings followed by
 * four ints.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RestaurantsMenuItemsubchoicesItem$$Parcelable implements Parcelable, ParcelWrapper<RestaurantsMenuItemsubchoicesItem> {

    private RestaurantsMenuItemsubchoicesItem restaurantsMenuItemsubchoicesItem$$0;

    public RestaurantsMenuItemsubchoicesItem$$Parcelable(RestaurantsMenuItemsubchoicesItem restaurantsMenuItemsubchoicesItem$$2) {
        restaurantsMenuItemsubchoicesItem$$0 = restaurantsMenuItemsubchoicesItem$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flag) {
        write(restaurantsMenuItemsubchoicesItem$$0, parcel$$2, flag, new IdentityCollection());
    }

    /**
     * Order: name, slug, price, quantity, select, empty. read() takes them in the same order.
     */
    public static void write(RestaurantsMenuItemsubchoicesItem item$$1, Parcel parcel$$3, int flag$$1, IdentityCollection identity$$1) {
        int identity$$2 = identity$$1.getKey(item$$1);
        // An option already written to this parcel is referenced by its identity only, which keeps
        // shared options shared after reading.
        if (identity$$2 != -1) {
            parcel$$3.writeInt(identity$$2);
        } else {
            parcel$$3.writeInt(identity$$1.put(item$$1));
            parcel$$3.writeString(item$$1.getName());
            parcel$$3.writeString(item$$1.getSlug());
            parcel$$3.writeInt(item$$1.getPrice());
            parcel$$3.writeInt(item$$1.getQuantity());
            parcel$$3.writeInt(item$$1.isSelect() ? 1 : 0);
            parcel$$3.writeInt(item$$1.isEmpty() ? 1 : 0);
        }
    }

    @Override
    public RestaurantsMenuItemsubchoicesItem getParcel() {
        return restaurantsMenuItemsubchoicesItem$$0;
    }

    public static final Creator<RestaurantsMenuItemsubchoicesItem$$Parcelable> CREATOR = new Creator<RestaurantsMenuItemsubchoicesItem$$Parcelable>() {
        @Override
        public RestaurantsMenuItemsubchoicesItem$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new RestaurantsMenuItemsubchoicesItem$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public RestaurantsMenuItemsubchoicesItem$$Parcelable[] newArray(int size) {
            return new RestaurantsMenuItemsubchoicesItem$$Parcelable[size];
        }
    };

    public static RestaurantsMenuItemsubchoicesItem read(Parcel parcel$$5, IdentityCollection identity$$3) {
        int identity$$4 = parcel$$5.readInt();
        // A known identity returns the option already built, unless its slot is still reserved,
        // which means the data loops back into an option being read.
        if (identity$$3.containsKey(identity$$4)) {
            if (identity$$3.isReserved(identity$$4)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identity$$3.get(identity$$4);
        }
        // The new option is registered under a reserved slot before it is filled, and under the
        // stream's identity after the last field is read.
        int reservation$$0 = identity$$3.reserve();
        RestaurantsMenuItemsubchoicesItem item$$3 = new RestaurantsMenuItemsubchoicesItem();
        identity$$3.put(reservation$$0, item$$3);
        item$$3.setName(parcel$$5.readString());
        item$$3.setSlug(parcel$$5.readString());
        item$$3.setPrice(parcel$$5.readInt());
        item$$3.setQuantity(parcel$$5.readInt());
        // Only 1 reads back as true; any other int, 0 included, gives false. Example: an option
        // written with select true and empty false carries 1 and 0, and reads back as true and
        // false.
        item$$3.setSelect(parcel$$5.readInt() == 1);
        item$$3.setEmpty(parcel$$5.readInt() == 1);
        identity$$3.put(identity$$4, item$$3);
        return item$$3;
    }
}
