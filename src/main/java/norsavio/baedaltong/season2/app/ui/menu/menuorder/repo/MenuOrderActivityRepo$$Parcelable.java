/*
 * Flattens a MenuOrderActivityRepo into an Android Parcel and rebuilds it, wrapping the repo so it
 * can go wherever a Parcelable is needed. writeToParcel and CREATOR each start a fresh identity
 * collection and hand off to the static write and read. Both must handle the data in the same
 * order: identity key, menu item, then shop detail. The section field is never written, so a
 * rebuilt repo has a null section.
 */
package norsavio.baedaltong.season2.app.ui.menu.menuorder.repo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelIdentityMap;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

import norsavio.baedaltong.season2.app.model.RestaurantsMenuItem$$Parcelable;
import norsavio.baedaltong.season2.app.model.ShopDetailObject$$Parcelable;

public class MenuOrderActivityRepo$$Parcelable implements Parcelable, ParcelWrapper<MenuOrderActivityRepo> {

    private MenuOrderActivityRepo menuOrderActivityRepo$$0;

    public MenuOrderActivityRepo$$Parcelable(MenuOrderActivityRepo menuOrderActivityRepo$$2) {
        menuOrderActivityRepo$$0 = menuOrderActivityRepo$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(menuOrderActivityRepo$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Writes either a back-reference or a full record. getKey yields -1 for an instance not yet in
     * the collection; then put registers it and returns a new key k, written before the fields. A
     * later write of the same instance in the same pass emits only k.
     */
    public static void write(MenuOrderActivityRepo menuOrderActivityRepo$$1, Parcel parcel$$1, int flags, IdentityCollection identity) {
        int identity2 = identity.getKey(menuOrderActivityRepo$$1);
        if (identity2 != -1) {
            parcel$$1.writeInt(identity2);
        } else {
            parcel$$1.writeInt(identity.put(menuOrderActivityRepo$$1));
            RestaurantsMenuItem$$Parcelable.write(menuOrderActivityRepo$$1.getRestaurantsMenuItem(), parcel$$1, flags, identity);
            // The shop detail gets its own fresh identity map, so its references are tracked apart
            // from the outer collection; read mirrors this with a fresh map of its own.
            ShopDetailObject$$Parcelable.write(menuOrderActivityRepo$$1.getShopDetailObject(), parcel$$1, flags, new ParcelIdentityMap());
        }
    }

    @Override
    public MenuOrderActivityRepo getParcel() {
        return menuOrderActivityRepo$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MenuOrderActivityRepo$$Parcelable> CREATOR = new Creator<MenuOrderActivityRepo$$Parcelable>() {
        @Override
        public MenuOrderActivityRepo$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new MenuOrderActivityRepo$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public MenuOrderActivityRepo$$Parcelable[] newArray(int size) {
            return new MenuOrderActivityRepo$$Parcelable[size];
        }
    };

    /**
     * A key seen before returns the instance already built for it, unless that key is still
     * reserved, meaning its object is still under construction, which throws.
     */
    public static MenuOrderActivityRepo read(Parcel parcel$$3, IdentityCollection identity) {
        int identity2 = parcel$$3.readInt();
        if (identity.containsKey(identity2)) {
            if (identity.isReserved(identity2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (MenuOrderActivityRepo) identity.get(identity2);
        }
        MenuOrderActivityRepo menuOrderActivityRepo$$2 = new MenuOrderActivityRepo();
        // The new instance is placed under a reserved key before its fields are read, so nested
        // data pointing back resolves to it; it is stored under the parcel key only after both
        // fields are set.
        int identity3 = identity.reserve();
        identity.put(identity3, (Object)menuOrderActivityRepo$$2);
        menuOrderActivityRepo$$2.setRestaurantsMenuItem(RestaurantsMenuItem$$Parcelable.read(parcel$$3, identity));
        menuOrderActivityRepo$$2.setShopDetailObject(ShopDetailObject$$Parcelable.read(parcel$$3, new ParcelIdentityMap()));
        identity.put(identity2, menuOrderActivityRepo$$2);
        return menuOrderActivityRepo$$2;
    }
}
