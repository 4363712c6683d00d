/*
 * Wraps a UserInfo for an Android Parcel, carrying all eight of its fields in a fixed order:
 * snsCode, phoneNumber, name, isCerify, id, isAutoLogin, receiveEventPush, email. writeToParcel
 * and CREATOR each begin with a fresh IdentityCollection. The static write and read use it to key
 * instances, so an object seen twice is written once and read back as the same instance.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class UserInfo$$Parcelable implements Parcelable, ParcelWrapper<norsavio.baedaltong.season2.app.model.UserInfo> {

  private norsavio.baedaltong.season2.app.model.UserInfo userInfo;

  public UserInfo$$Parcelable(norsavio.baedaltong.season2.app.model.UserInfo userInfo$$2) {
    this.userInfo = userInfo$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(userInfo, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(norsavio.baedaltong.season2.app.model.UserInfo userInfo$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(userInfo$$1);
    // A key other than -1 means this instance was already written in this parcel, so only its key
    // goes out.
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(userInfo$$1));
      parcel$$1.writeString(userInfo$$1.getSnsCode());
      parcel$$1.writeString(userInfo$$1.getPhoneNumber());
      parcel$$1.writeString(userInfo$$1.getName());
      // Booleans travel as ints: 1 for true, 0 for false.
      parcel$$1.writeInt(userInfo$$1.isCerify()?1:0);
      parcel$$1.writeString(userInfo$$1.getId());
      parcel$$1.writeInt(userInfo$$1.isAutoLogin()?1:0);
      parcel$$1.writeInt(userInfo$$1.isReceiveEventPush()?1:0);
      parcel$$1.writeString(userInfo$$1.getEmail());
    }
  }

  @Override
  public norsavio.baedaltong.season2.app.model.UserInfo getParcel() {
    return userInfo;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static norsavio.baedaltong.season2.app.model.UserInfo read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
        // A reserved key is an instance still under construction; reaching it again would need an
        // unfinished object, so reading stops.
        if (identityMap$$1.isReserved(identity$$1)) {
          throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        } else {
          return (norsavio.baedaltong.season2.app.model.UserInfo)identityMap$$1.get(identity$$1);
        }
    } else {
      // The slot is reserved and the blank instance registered before any field is read, which
      // marks it as in progress.
      int index$$1 = identityMap$$1.reserve();
      norsavio.baedaltong.season2.app.model.UserInfo userInfo$$0 = new norsavio.baedaltong.season2.app.model.UserInfo();
      identityMap$$1.put(index$$1, userInfo$$0);
      userInfo$$0.setSnsCode(parcel$$2.readString());
      userInfo$$0.setPhoneNumber(parcel$$2.readString());
      userInfo$$0.setName(parcel$$2.readString());
      // Only 1 maps to true; 0 or any other int gives false.
      userInfo$$0.setCerify(parcel$$2.readInt()==1);
      userInfo$$0.setId(parcel$$2.readString());
      userInfo$$0.setAutoLogin(parcel$$2.readInt()==1);
      userInfo$$0.setReceiveEventPush(parcel$$2.readInt()==1);
      userInfo$$0.setEmail(parcel$$2.readString());
      // Registering under the key from the parcel lets later back-references return this same
      // object.
      identityMap$$1.put(identity$$1, userInfo$$0);
      return userInfo$$0;
    }
  }

  public static final android.os.Parcelable.Creator<norsavio.baedaltong.season2.app.model.UserInfo$$Parcelable> CREATOR = new android.os.Parcelable.Creator<norsavio.baedaltong.season2.app.model.UserInfo$$Parcelable>() {
        @Override
        public norsavio.baedaltong.season2.app.model.UserInfo$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
          // The fresh IdentityCollection mirrors the one writeToParcel creates, so the keys line
          // up.
          return new norsavio.baedaltong.season2.app.model.UserInfo$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
        }
        @Override
        public norsavio.baedaltong.season2.app.model.UserInfo$$Parcelable[] newArray(int size) {
          return new norsavio.baedaltong.season2.app.model.UserInfo$$Parcelable[size];
        }
      };
}
