/*
 * Lets a ShopDetailObject travel in an Android Parcel using the Parceler runtime. writeToParcel
 * and createFromParcel each start a fresh ParcelIdentityMap, then call the static write or read.
 * Those exchange an identity id followed by the object's values in one fixed sequence. The map
 * records which instances are already in the parcel, so a repeated reference costs only its id.
 * Because read consumes values strictly in the order write produced them, any value added, removed
 * or moved in one method must change identically in the other, or every later value reaches the
 * wrong setter.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelIdentityMap;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ShopDetailObject$$Parcelable implements Parcelable, ParcelWrapper<norsavio.baedaltong.season2.app.model.ShopDetailObject> {

    /**
     * The wrapped instance, set by the constructor and handed out unchanged by getParcel.
     */
    private norsavio.baedaltong.season2.app.model.ShopDetailObject shopDetailObject$$0;

    public ShopDetailObject$$Parcelable(norsavio.baedaltong.season2.app.model.ShopDetailObject shopDetailObject$$2) {
        shopDetailObject$$0 = shopDetailObject$$2;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the wrapper on the
     * receiving side. Each createFromParcel call gets its own identity map, so ids never carry
     * over between parcels.
     */
    public static final Parcelable.Creator<norsavio.baedaltong.season2.app.model.ShopDetailObject$$Parcelable> CREATOR = new Parcelable.Creator<norsavio.baedaltong.season2.app.model.ShopDetailObject$$Parcelable>() {
        @Override
        public norsavio.baedaltong.season2.app.model.ShopDetailObject$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            return new norsavio.baedaltong.season2.app.model.ShopDetailObject$$Parcelable(read(parcel$$2, new ParcelIdentityMap()));
        }

        @Override
        public norsavio.baedaltong.season2.app.model.ShopDetailObject$$Parcelable[] newArray(int size) {
            return new norsavio.baedaltong.season2.app.model.ShopDetailObject$$Parcelable[size];
        }
    };

    @Override
    public int describeContents()
    {
        // 0 tells Android the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags)
    {
        // A new map per call, so ids start over for each top-level write.
        write(shopDetailObject$$0, parcel$$2, flags, new ParcelIdentityMap());
    }

    public static void write(ShopDetailObject shopDetailObject$$2, Parcel parcel$$2, int flags, ParcelIdentityMap identity$$2)
    {
        // getId gives -1 for an instance not yet in this map.
        int identity$$3 = identity$$2.getId(shopDetailObject$$2);

        // Seen before: only the id is written, and read returns the instance it already built for
        // that id. For example, writing the same object twice emits the id plus 29 values the
        // first time and only the id the second time.
        if ( identity$$3 != -1 ) {
            parcel$$2.writeInt(identity$$3);
        } else {
            // Registering before writing the values means any later reference to this instance
            // inside the same parcel is written as the id alone.
            identity$$3 = identity$$2.put(shopDetailObject$$2);
            parcel$$2.writeInt(identity$$3);
            parcel$$2.writeString(shopDetailObject$$2.getShopPhoneNumber());
            parcel$$2.writeFloat(shopDetailObject$$2.getAverage());
            parcel$$2.writeString(shopDetailObject$$2.getClickedCategory());
            // Booleans go out as ints, 1 for true and 0 for false; read treats exactly 1 as true
            // and any other int as false.
            parcel$$2.writeInt(shopDetailObject$$2.isSavePointYn() ? 1 : 0);
            parcel$$2.writeInt(shopDetailObject$$2.isFranchise() ? 1 : 0);
            parcel$$2.writeInt(shopDetailObject$$2.isFavoriteYn() ? 1 : 0);
            parcel$$2.writeInt(shopDetailObject$$2.isNewShopOpenYn() ? 1 : 0);
            parcel$$2.writeString(shopDetailObject$$2.getShopName());
            parcel$$2.writeInt(shopDetailObject$$2.getOrderSum());
            parcel$$2.writeInt(shopDetailObject$$2.isNowOpenYn() ? 1 : 0);
            parcel$$2.writeInt(shopDetailObject$$2.isLeafletYn() ? 1 : 0);
            parcel$$2.writeInt(shopDetailObject$$2.isSingleDeliveryYn() ? 1 : 0);
            parcel$$2.writeString(shopDetailObject$$2.getStandoutYn());
            parcel$$2.writeInt(shopDetailObject$$2.getMinimumOrderPrice());
            parcel$$2.writeString(shopDetailObject$$2.getShopCode());
            parcel$$2.writeInt(shopDetailObject$$2.isFoodOrigin() ? 1 : 0);
            // The enum travels as its name(), and null is written as a null string, so both cases
            // come back intact.
            norsavio.baedaltong.season2.app.model.ShopAdType shopAdType$$0 = shopDetailObject$$2.getShopAdType();
            parcel$$2.writeString(shopAdType$$0 == null ? null : shopAdType$$0.name());
            parcel$$2.writeInt(shopDetailObject$$2.isDeliveryManOrderYn() ? 1 : 0);
            parcel$$2.writeString(shopDetailObject$$2.getAllergy());
            parcel$$2.writeInt(shopDetailObject$$2.isYgyPlatform() ? 1 : 0);
            parcel$$2.writeString(shopDetailObject$$2.getShopCeoNoticeTime());
            parcel$$2.writeInt(shopDetailObject$$2.isMobileBestYn() ? 1 : 0);
            parcel$$2.writeInt(shopDetailObject$$2.getSelectTabTextId());
            parcel$$2.writeString(shopDetailObject$$2.getNutrition());
            parcel$$2.writeInt(shopDetailObject$$2.getDeliveryFee());
            parcel$$2.writeInt(shopDetailObject$$2.getRepeatOrderPercent());
            parcel$$2.writeInt(shopDetailObject$$2.getAverageNum());
            parcel$$2.writeInt(shopDetailObject$$2.isMobileOrderYn() ? 1 : 0);
            parcel$$2.writeString(shopDetailObject$$2.getShopCeoNotice());
        }
    }

    @Override
    public norsavio.baedaltong.season2.app.model.ShopDetailObject getParcel() {
        return shopDetailObject$$0;
    }

    public static norsavio.baedaltong.season2.app.model.ShopDetailObject read(Parcel parcel$$2, ParcelIdentityMap identity$$2)
    {
        // The first int is the identity id that write put in front of the object.
        int identity$$3 = parcel$$2.readInt();
        // A known id means this object was already read from the parcel, so it is returned rather
        // than reading values that write never emitted for it.
        if ( identity$$2.containsId(identity$$3) ) {
            // An id still marked in progress means a reference points back at an object whose
            // values are still being read, which read cannot complete, so it throws
            // ParcelerRuntimeException.
            if ( identity$$2.isInProgress(identity$$3) )
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (norsavio.baedaltong.season2.app.model.ShopDetailObject)identity$$2.get(identity$$3);
        } else {
            // A new id is reserved and the empty object stored under it before any value is read,
            // so the map knows the object from the start.
            int identity$$4 = identity$$2.reserveId();
            norsavio.baedaltong.season2.app.model.ShopDetailObject shopDetailObject$$3 = new norsavio.baedaltong.season2.app.model.ShopDetailObject();
            identity$$2.put(identity$$4, shopDetailObject$$3);
            // Values are read in the same order write emits them; each line here must line up with
            // the write line in the same position.
            shopDetailObject$$3.setShopPhoneNumber(parcel$$2.readString());
            shopDetailObject$$3.setAverage(parcel$$2.readFloat());
            shopDetailObject$$3.setClickedCategory(parcel$$2.readString());
            shopDetailObject$$3.setSavePointYn(parcel$$2.readInt() == 1);
            shopDetailObject$$3.setFranchise(parcel$$2.readInt() == 1);
            shopDetailObject$$3.setFavoriteYn(parcel$$2.readInt() == 1);
            shopDetailObject$$3.setNewShopOpenYn(parcel$$2.readInt() == 1);
            shopDetailObject$$3.setShopName(parcel$$2.readString());
            shopDetailObject$$3.setOrderSum(parcel$$2.readInt());
            shopDetailObject$$3.setNowOpenYn(parcel$$2.readInt() == 1);
            shopDetailObject$$3.setLeafletYn(parcel$$2.readInt() == 1);
            shopDetailObject$$3.setSingleDeliveryYn(parcel$$2.readInt() == 1);
            shopDetailObject$$3.setStandoutYn(parcel$$2.readString());
            shopDetailObject$$3.setMinimumOrderPrice(parcel$$2.readInt());
            shopDetailObject$$3.setShopCode(parcel$$2.readString());
            shopDetailObject$$3.setFoodOrigin(parcel$$2.readInt() == 1);
            String shopAdType$$1 = parcel$$2.readString();
            // Enum.valueOf throws IllegalArgumentException if the name is not a ShopAdType
            // constant, for example when a parcel written under a renamed constant is read.
            shopDetailObject$$3.setShopAdType(shopAdType$$1 == null ? null : (norsavio.baedaltong.season2.app.model.ShopAdType) Enum.valueOf(norsavio.baedaltong.season2.app.model.ShopAdType.class, shopAdType$$1));
            shopDetailObject$$3.setDeliveryManOrderYn(parcel$$2.readInt() == 1);
            shopDetailObject$$3.setAllergy(parcel$$2.readString());
            shopDetailObject$$3.setYgyPlatform(parcel$$2.readInt() == 1);
            shopDetailObject$$3.setShopCeoNoticeTime(parcel$$2.readString());
            shopDetailObject$$3.setMobileBestYn(parcel$$2.readInt() == 1);
            shopDetailObject$$3.setSelectTabTextId(parcel$$2.readInt());
            shopDetailObject$$3.setNutrition(parcel$$2.readString());
            shopDetailObject$$3.setDeliveryFee(parcel$$2.readInt());
            shopDetailObject$$3.setRepeatOrderPercent(parcel$$2.readInt());
            shopDetailObject$$3.setAverageNum(parcel$$2.readInt());
            shopDetailObject$$3.setMobileOrderYn(parcel$$2.readInt() == 1);
            shopDetailObject$$3.setShopCeoNotice(parcel$$2.readString());
            // Stores the finished object under the id read from the parcel, so later references
            // with that id resolve to this same instance.
            identity$$2.put(identity$$3, shopDetailObject$$3);
            return shopDetailObject$$3;
        }
    }
}
