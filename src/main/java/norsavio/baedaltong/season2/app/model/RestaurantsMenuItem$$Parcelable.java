/*
 * Wraps a RestaurantsMenuItem so it can travel through an Android Parcel, writing and reading its
 * fields in one fixed order. writeToParcel and CREATOR.createFromParcel each start a fresh
 * IdentityCollection and hand it to the static write and read. Those methods pass the same
 * collection on to RestaurantsMenuItemsubchoices$$Parcelable for every subchoice. An object
 * already in the collection is written as just its integer key and read back as the instance
 * already built, so shared references stay shared. read must consume values in exactly the order
 * write produced them, so any change to one must be mirrored in the other.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;
import org.parceler.IdentityCollection;

/**
 * 개별 메뉴 아이템
 */
public class RestaurantsMenuItem$$Parcelable implements Parcelable, ParcelWrapper<norsavio.baedaltong.season2.app.model.RestaurantsMenuItem> {

    /**
     * The wrapped item, handed back unchanged by getParcel and serialized by writeToParcel.
     */
    private norsavio.baedaltong.season2.app.model.RestaurantsMenuItem restaurantsMenuItem$$0;

    public RestaurantsMenuItem$$Parcelable(norsavio.baedaltong.season2.app.model.RestaurantsMenuItem restaurantsMenuItem$$2) {
        restaurantsMenuItem$$0 = restaurantsMenuItem$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flag) {
        // Each top-level write starts with a new IdentityCollection, and that same object is passed into the
        // nested subchoice writes.
        write(restaurantsMenuItem$$0, parcel$$2, flag, new IdentityCollection());
    }

    public static void write(norsavio.baedaltong.season2.app.model.RestaurantsMenuItem restaurantsMenuItem$$1, Parcel parcel$$3, int flag$$1, IdentityCollection identity$$1) {
        // getKey gives -1 for an item not yet written in this pass; any other value is the key it
        // was given earlier.
        int identity$$2 = identity$$1.getKey(restaurantsMenuItem$$1);
        if (identity$$2 != -1) {
            // A repeat item is written as its key alone, with no fields, so read returns the
            // earlier instance for it.
            parcel$$3.writeInt(identity$$2);
        } else {
            // put registers the item and returns its new key, which is written ahead of the fields
            // so read can recognise later references to it.
            parcel$$3.writeInt(identity$$1.put(restaurantsMenuItem$$1));
            parcel$$3.writeString(restaurantsMenuItem$$1.getTopDisplayedItemOrder());
            // Booleans travel as 1 or 0; read treats only 1 as true.
            parcel$$3.writeInt(restaurantsMenuItem$$1.isLiquorMenu() ? 1 : 0);
            if (restaurantsMenuItem$$1.getSubchoices() == null) {
                // -1 marks a null list so it stays distinct from an empty one, which is written as
                // a count of 0.
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(restaurantsMenuItem$$1.getSubchoices().size());
                for (norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices restaurantsMenuItemsubchoices$$1 : restaurantsMenuItem$$1.getSubchoices()) {
                    // The shared identity collection means a subchoice already written anywhere in
                    // this pass costs only its key.
                    norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices$$Parcelable.write(restaurantsMenuItemsubchoices$$1, parcel$$3, flag$$1, identity$$1);
                }
            }
            parcel$$3.writeString(restaurantsMenuItem$$1.getSizeText());
            parcel$$3.writeInt(restaurantsMenuItem$$1.getPrice());
            parcel$$3.writeString(restaurantsMenuItem$$1.getSubtitle());
            parcel$$3.writeInt(restaurantsMenuItem$$1.isOneDish() ? 1 : 0);
            parcel$$3.writeString(restaurantsMenuItem$$1.getName());
            parcel$$3.writeString(restaurantsMenuItem$$1.getDescription());
            parcel$$3.writeString(restaurantsMenuItem$$1.getSection());
            parcel$$3.writeString(restaurantsMenuItem$$1.getOptionText());
            parcel$$3.writeString(restaurantsMenuItem$$1.getSlug());
        }
    }

    @Override
    public norsavio.baedaltong.season2.app.model.RestaurantsMenuItem getParcel() {
        return restaurantsMenuItem$$0;
    }

    public static final Creator<norsavio.baedaltong.season2.app.model.RestaurantsMenuItem$$Parcelable> CREATOR = new Creator<norsavio.baedaltong.season2.app.model.RestaurantsMenuItem$$Parcelable>() {
        @Override
        public norsavio.baedaltong.season2.app.model.RestaurantsMenuItem$$Parcelable createFromParcel(Parcel parcel$$4) {
            // Each top-level read gets its own identity collection, matching the fresh one used by
            // writeToParcel.
            return new norsavio.baedaltong.season2.app.model.RestaurantsMenuItem$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public norsavio.baedaltong.season2.app.model.RestaurantsMenuItem$$Parcelable[] newArray(int size) {
            return new norsavio.baedaltong.season2.app.model.RestaurantsMenuItem$$Parcelable[size];
        }
    };

    public static norsavio.baedaltong.season2.app.model.RestaurantsMenuItem read(Parcel parcel$$5, IdentityCollection identity$$3) {
        // The first int is always the key written by write, either for a new object or for a
        // back-reference.
        int identity$$4 = parcel$$5.readInt();
        if (identity$$3.containsKey(identity$$4)) {
            // A key that is still only reserved belongs to an object whose fields are not
            // finished, so it throws instead of returning a half-built item.
            if (identity$$3.isReserved(identity$$4)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // A known key returns the instance already read, keeping references shared as they
            // were on the writing side.
            return (norsavio.baedaltong.season2.app.model.RestaurantsMenuItem) identity$$3.get(identity$$4);
        }
        // The new item is reserved and registered before any nested subchoice is read, so a nested
        // back-reference to it can be resolved.
        int reservation$$0 = identity$$3.reserve();
        norsavio.baedaltong.season2.app.model.RestaurantsMenuItem restaurantsMenuItem$$3 = new norsavio.baedaltong.season2.app.model.RestaurantsMenuItem();
        identity$$3.put(reservation$$0, restaurantsMenuItem$$3);
        restaurantsMenuItem$$3.setTopDisplayedItemOrder(parcel$$5.readString());
        restaurantsMenuItem$$3.setLiquorMenu(parcel$$5.readInt() == 1);
        ArrayList<norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices> list$$0;
        int int$$4 = parcel$$5.readInt();
        // Any negative count restores null: -1 gives null, 0 gives an empty list, 2 reads two
        // subchoices.
        if (int$$4 < 0) {
            list$$0 = null;
        } else {
            list$$0 = new ArrayList<norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices>(int$$4);
            for (int int$$5 = 0; int$$5 < int$$4; int$$5++) {
                list$$0.add(norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices$$Parcelable.read(parcel$$5, identity$$3));
            }
        }
        restaurantsMenuItem$$3.setSubchoices(list$$0);
        restaurantsMenuItem$$3.setSizeText(parcel$$5.readString());
        restaurantsMenuItem$$3.setPrice(parcel$$5.readInt());
        restaurantsMenuItem$$3.setSubtitle(parcel$$5.readString());
        restaurantsMenuItem$$3.setOneDish(parcel$$5.readInt() == 1);
        restaurantsMenuItem$$3.setName(parcel$$5.readString());
        restaurantsMenuItem$$3.setDescription(parcel$$5.readString());
        restaurantsMenuItem$$3.setSection(parcel$$5.readString());
        restaurantsMenuItem$$3.setOptionText(parcel$$5.readString());
        restaurantsMenuItem$$3.setSlug(parcel$$5.readString());
        // Maps the key read from the parcel to the finished item for later back-references.
        identity$$3.put(identity$$4, restaurantsMenuItem$$3);
        return restaurantsMenuItem$$3;
    }
}
