/*
 * Carries a ShopConfig through an Android Parcel, writing its fields in one fixed order and
 * reading them back in the same order. writeToParcel and CREATOR each start a fresh
 * IdentityCollection, so an instance seen again within one pass is written as its key only. The ad
 * type enum travels as its name string and is turned back into a constant on read.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;
import org.parceler.IdentityCollection;

/**
 * 매장 관련 정보들
 */
public class ShopConfig$$Parcelable implements Parcelable, ParcelWrapper<norsavio.baedaltong.season2.app.model.ShopConfig> {

    /**
     * The wrapped configuration, returned by getParcel.
     */
    private norsavio.baedaltong.season2.app.model.ShopConfig shopConfig$$0;

    public ShopConfig$$Parcelable(norsavio.baedaltong.season2.app.model.ShopConfig shopConfig$$2) {
        shopConfig$$0 = shopConfig$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flag) {
        write(shopConfig$$0, parcel$$2, flag, new IdentityCollection());
    }

    public static void write(norsavio.baedaltong.season2.app.model.ShopConfig shopConfig$$1, Parcel parcel$$3, int flag$$1, IdentityCollection identity$$1) {
        // -1 means this config is not yet in the identity collection.
        int identity$$2 = identity$$1.getKey(shopConfig$$1);
        if (identity$$2 != -1) {
            // Back-reference: only the key is written.
            parcel$$3.writeInt(identity$$2);
        } else {
            // Registers the config and writes its new key ahead of the fields.
            parcel$$3.writeInt(identity$$1.put(shopConfig$$1));
            parcel$$3.writeString(shopConfig$$1.getShopCode());
            parcel$$3.writeString(shopConfig$$1.getClickedCategory());
            parcel$$3.writeString(shopConfig$$1.getStandOut());
            norsavio.baedaltong.season2.app.model.ShopAdType shopAdType$$0 = shopConfig$$1.getShopAdType();
            // The enum is stored by name, with null written as a null string, e.g. PREMIUM_PLUS
            // becomes "PREMIUM_PLUS".
            parcel$$3.writeString(shopAdType$$0 == null ? null : shopAdType$$0.name());
            parcel$$3.writeString(shopConfig$$1.getShopName());
            // The review-tab flag is written as 1 or 0 and read as true only for 1.
            parcel$$3.writeInt(shopConfig$$1.isShowReviewTab() ? 1 : 0);
        }
    }

    @Override
    public norsavio.baedaltong.season2.app.model.ShopConfig getParcel() {
        return shopConfig$$0;
    }

    public static final Creator<norsavio.baedaltong.season2.app.model.ShopConfig$$Parcelable> CREATOR = new Creator<norsavio.baedaltong.season2.app.model.ShopConfig$$Parcelable>() {
        @Override
        public norsavio.baedaltong.season2.app.model.ShopConfig$$Parcelable createFromParcel(Parcel parcel$$4) {
            // Each stand-alone read uses a new identity collection.
            return new norsavio.baedaltong.season2.app.model.ShopConfig$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public norsavio.baedaltong.season2.app.model.ShopConfig$$Parcelable[] newArray(int size) {
            return new norsavio.baedaltong.season2.app.model.ShopConfig$$Parcelable[size];
        }
    };

    public static norsavio.baedaltong.season2.app.model.ShopConfig read(Parcel parcel$$5, IdentityCollection identity$$3) {
        // The leading key decides between a back-reference and a fresh object.
        int identity$$4 = parcel$$5.readInt();
        if (identity$$3.containsKey(identity$$4)) {
            if (identity$$3.isReserved(identity$$4)) {
                // A reserved key refers to a config still being filled, so it throws.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (norsavio.baedaltong.season2.app.model.ShopConfig) identity$$3.get(identity$$4);
        }
        // Reserving and registering the new config first mirrors the other readers, so a
        // back-reference to it resolves.
        int reservation$$0 = identity$$3.reserve();
        norsavio.baedaltong.season2.app.model.ShopConfig shopConfig$$3 = new norsavio.baedaltong.season2.app.model.ShopConfig();
        identity$$3.put(reservation$$0, shopConfig$$3);
        shopConfig$$3.setShopCode(parcel$$5.readString());
        shopConfig$$3.setClickedCategory(parcel$$5.readString());
        shopConfig$$3.setStandOut(parcel$$5.readString());
        String value$$0 = parcel$$5.readString();
        // A null string gives a null ad type; a name that is not a ShopAdType constant makes
        // Enum.valueOf throw IllegalArgumentException.
        shopConfig$$3.setShopAdType(value$$0 == null ? null : Enum.valueOf(norsavio.baedaltong.season2.app.model.ShopAdType.class, value$$0));
        shopConfig$$3.setShopName(parcel$$5.readString());
        shopConfig$$3.setShowReviewTab(parcel$$5.readInt() == 1);
        // Maps the parcel key to the finished config.
        identity$$3.put(identity$$4, shopConfig$$3);
        return shopConfig$$3;
    }
}
