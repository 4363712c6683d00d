/*
 * Carries a RestaurantsMenuItemsubchoices through an Android Parcel, one level below
 * RestaurantsMenuItem$$Parcelable. Its static write and read are called with the caller's
 * IdentityCollection when nested, or with a fresh one from writeToParcel and CREATOR when used on
 * their own. They in turn hand that collection to RestaurantsMenuItemsubchoicesItem$$Parcelable
 * for each entry. Each object is written once in full and afterwards only as its key, and the
 * field order in write and read must stay identical.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;
import org.parceler.IdentityCollection;

/**
 * 사용자의 메뉴 선택 목록
 */
public class RestaurantsMenuItemsubchoices$$Parcelable implements Parcelable, ParcelWrapper<norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices> {

    /**
     * The wrapped group, returned by getParcel and serialized by writeToParcel.
     */
    private norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices restaurantsMenuItemsubchoices$$0;

    public RestaurantsMenuItemsubchoices$$Parcelable(norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices restaurantsMenuItemsubchoices$$2) {
        restaurantsMenuItemsubchoices$$0 = restaurantsMenuItemsubchoices$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flag) {
        // A new IdentityCollection per top-level write, shared with the nested item writes.
        write(restaurantsMenuItemsubchoices$$0, parcel$$2, flag, new IdentityCollection());
    }

    public static void write(norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices restaurantsMenuItemsubchoices$$1, Parcel parcel$$3, int flag$$1, IdentityCollection identity$$1) {
        // -1 means this group has not been written in the current pass.
        int identity$$2 = identity$$1.getKey(restaurantsMenuItemsubchoices$$1);
        if (identity$$2 != -1) {
            // Back-reference only; the reader resolves the key to the group it already built.
            parcel$$3.writeInt(identity$$2);
        } else {
            // Registers the group and writes its new key before the fields.
            parcel$$3.writeInt(identity$$1.put(restaurantsMenuItemsubchoices$$1));
            // Flags are written as 1 or 0 and read back as true only for 1.
            parcel$$3.writeInt(restaurantsMenuItemsubchoices$$1.isAvailableQuantity() ? 1 : 0);
            if (restaurantsMenuItemsubchoices$$1.getSubchoices() == null) {
                // -1 stands for a null entry list; an empty list is written as 0 and reads back
                // empty.
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(restaurantsMenuItemsubchoices$$1.getSubchoices().size());
                for (norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoicesItem restaurantsMenuItemsubchoicesItem$$1 : restaurantsMenuItemsubchoices$$1.getSubchoices()) {
                    // Entries share the identity collection, so an entry object met twice is
                    // written in full only the first time.
                    norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoicesItem$$Parcelable.write(restaurantsMenuItemsubchoicesItem$$1, parcel$$3, flag$$1, identity$$1);
                }
            }
            parcel$$3.writeInt(restaurantsMenuItemsubchoices$$1.getSortNumber());
            parcel$$3.writeString(restaurantsMenuItemsubchoices$$1.getName());
            parcel$$3.writeInt(restaurantsMenuItemsubchoices$$1.isMultiple() ? 1 : 0);
            parcel$$3.writeInt(restaurantsMenuItemsubchoices$$1.isMandatory() ? 1 : 0);
            // The multiple count goes after the two flags, and read takes it in that same
            // position.
            parcel$$3.writeInt(restaurantsMenuItemsubchoices$$1.getMultipleCount());
            parcel$$3.writeString(restaurantsMenuItemsubchoices$$1.getSlug());
        }
    }

    @Override
    public norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices getParcel() {
        return restaurantsMenuItemsubchoices$$0;
    }

    public static final Creator<norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices$$Parcelable> CREATOR = new Creator<norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices$$Parcelable>() {
        @Override
        public norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices$$Parcelable createFromParcel(Parcel parcel$$4) {
            // A fresh identity collection for a stand-alone read; nested reads reuse the parent's.
            return new norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices$$Parcelable[] newArray(int size) {
            return new norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices$$Parcelable[size];
        }
    };

    public static norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices read(Parcel parcel$$5, IdentityCollection identity$$3) {
        // Leading key, as written by write.
        int identity$$4 = parcel$$5.readInt();
        if (identity$$3.containsKey(identity$$4)) {
            // A reserved key means that group is still being filled, so it throws rather than
            // return an incomplete object.
            if (identity$$3.isReserved(identity$$4)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // Known key: returns the group built earlier in this read.
            return (norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices) identity$$3.get(identity$$4);
        }
        // Reserving and registering the empty group before the entries are read lets nested
        // back-references find it.
        int reservation$$0 = identity$$3.reserve();
        norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices restaurantsMenuItemsubchoices$$3 = new norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices();
        identity$$3.put(reservation$$0, restaurantsMenuItemsubchoices$$3);
        restaurantsMenuItemsubchoices$$3.setAvailableQuantity(parcel$$5.readInt() == 1);
        ArrayList<norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoicesItem> list$$0;
        int int$$4 = parcel$$5.readInt();
        // Negative count gives null, matching the -1 written for a null list; a count of 3 reads
        // three entries.
        if (int$$4 < 0) {
            list$$0 = null;
        } else {
            list$$0 = new ArrayList<norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoicesItem>(int$$4);
            for (int int$$5 = 0; int$$5 < int$$4; int$$5++) {
                list$$0.add(norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoicesItem$$Parcelable.read(parcel$$5, identity$$3));
            }
        }
        restaurantsMenuItemsubchoices$$3.setSubchoices(list$$0);
        restaurantsMenuItemsubchoices$$3.setSortNumber(parcel$$5.readInt());
        restaurantsMenuItemsubchoices$$3.setName(parcel$$5.readString());
        restaurantsMenuItemsubchoices$$3.setMultiple(parcel$$5.readInt() == 1);
        restaurantsMenuItemsubchoices$$3.setMandatory(parcel$$5.readInt() == 1);
        restaurantsMenuItemsubchoices$$3.setMultipleCount(parcel$$5.readInt());
        restaurantsMenuItemsubchoices$$3.setSlug(parcel$$5.readString());
        // Records the finished group under the key from the parcel for any later back-reference.
        identity$$3.put(identity$$4, restaurantsMenuItemsubchoices$$3);
        return restaurantsMenuItemsubchoices$$3;
    }
}
