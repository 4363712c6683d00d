/*
 * Wraps a ShopV2 so it can travel in an Android Parcel, carrying only userTalkNum, bossTalkNum,
 * fSeqNo, orderBy and OcbYN in that fixed order. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and hand it to the static write and read. Those two methods tag each instance
 * with an int key, so a repeated reference is written once and read back as the same object. Other
 * ShopV2 fields are not carried and come back at their defaults.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class ShopV2$$Parcelable implements Parcelable, ParcelWrapper<norsavio.baedaltong.season2.app.model.ShopV2> {

  private norsavio.baedaltong.season2.app.model.ShopV2 shop;

  public ShopV2$$Parcelable(norsavio.baedaltong.season2.app.model.ShopV2 shop$$2) {
    this.shop = shop$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // A new IdentityCollection per top-level write means keys start fresh for each parcel, which
    // matches the fresh one CREATOR gives read.
    write(shop, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(norsavio.baedaltong.season2.app.model.ShopV2 shop$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0) {
    // getKey returns -1 for an instance not yet written in this parcel; any other value is the key
    // of an earlier copy.
    int identity$$0 = identityMap$$0.getKey(shop$$1);
    if (identity$$0 != -1) {
      // Only the key goes out, so read resolves it to the object it already built instead of
      // making a new one.
      parcel$$1.writeInt(identity$$0);
    } else {
      // put registers the instance and returns its key, which read later looks up. The five values
      // after it must keep this exact order and type, because read consumes them by position;
      // swapping fSeqNo and orderBy here but not in read would swap their values.
      parcel$$1.writeInt(identityMap$$0.put(shop$$1));
      parcel$$1.writeInt(shop$$1.getUserTalkNum());
      parcel$$1.writeInt(shop$$1.getBossTalkNum());
      parcel$$1.writeString(shop$$1.getfSeqNo());
      parcel$$1.writeString(shop$$1.getOrderBy());
      parcel$$1.writeString(shop$$1.getOcbYN());
    }
  }

  @Override
  public norsavio.baedaltong.season2.app.model.ShopV2 getParcel() {
    return shop;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static norsavio.baedaltong.season2.app.model.ShopV2 read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
        // A key that is reserved but not yet filled belongs to an instance still being built, so a
        // reference back to it cannot be resolved.
        if (identityMap$$1.isReserved(identity$$1)) {
          throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        } else {
          return (norsavio.baedaltong.season2.app.model.ShopV2)identityMap$$1.get(identity$$1);
        }
    } else {
      // The slot is reserved and the empty instance stored before any field is read, which marks
      // it as in progress during construction.
      int index$$1 = identityMap$$1.reserve();
      norsavio.baedaltong.season2.app.model.ShopV2 shop$$0 = new norsavio.baedaltong.season2.app.model.ShopV2();
      identityMap$$1.put(index$$1, shop$$0);
      shop$$0.setUserTalkNum(parcel$$2.readInt());
      shop$$0.setBossTalkNum(parcel$$2.readInt());
      shop$$0.setfSeqNo(parcel$$2.readString());
      shop$$0.setOrderBy(parcel$$2.readString());
      shop$$0.setOcbYN(parcel$$2.readString());
      // Registers the finished object under the key read from the parcel, so later back-references
      // with that key return it.
      identityMap$$1.put(identity$$1, shop$$0);
      return shop$$0;
    }
  }

  public static final android.os.Parcelable.Creator<norsavio.baedaltong.season2.app.model.ShopV2$$Parcelable> CREATOR = new android.os.Parcelable.Creator<norsavio.baedaltong.season2.app.model.ShopV2$$Parcelable>() {
        @Override
        public norsavio.baedaltong.season2.app.model.ShopV2$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
          return new norsavio.baedaltong.season2.app.model.ShopV2$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
        }
        @Override
        public norsavio.baedaltong.season2.app.model.ShopV2$$Parcelable[] newArray(int size) {
          return new norsavio.baedaltong.season2.app.model.ShopV2$$Parcelable[size];
        }
      };
}
