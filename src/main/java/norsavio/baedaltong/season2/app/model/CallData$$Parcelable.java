/*
 * Writes a CallData into an Android Parcel and reads it back, for the Parceler library. An
 * IdentityCollection records objects already handled, so an instance seen again is stored only as
 * its key. read must take fields in exactly the order write puts them.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;
import org.parceler.IdentityCollection;

public class CallData$$Parcelable implements Parcelable, ParcelWrapper<CallData> {

  private CallData callData;

  /**
   * Wraps an existing instance so it can be handed to Android as a Parcelable.
   */
  public CallData$$Parcelable(CallData callData) {
    this.callData = callData;
  }

  @Override
  public int describeContents() {
    // Returns 0 because no file descriptors are written.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(callData, parcel, flags, new IdentityCollection());
  }

  /**
   * The key goes first. A repeat instance writes only its known key, while a new one gets a fresh
   * key followed by every field. Booleans are written as ints, 1 or 0, since they are written with
   * writeInt.
   */
  public static void write(CallData callData, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(callData);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(callData));
    parcel.writeString(callData.getShopCode());
    parcel.writeString(callData.getShopPhoneNumber());
    parcel.writeFloat(callData.getAverage());
    parcel.writeString(callData.getClickedCategory());
    parcel.writeInt(callData.isPremium() ? 1 : 0);
    parcel.writeInt(callData.isLeafletYn() ? 1 : 0);
    parcel.writeInt(callData.getAverageNum());
    parcel.writeString(callData.getPossibleOrderType());
    }
  }

  @Override
  public CallData getParcel() {
    return callData;
  }

  public static final Parcelable.Creator<CallData$$Parcelable> CREATOR = new Parcelable.Creator<CallData$$Parcelable>() {
    @Override
    public CallData$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level read starts a fresh IdentityCollection, so keys are matched only within one
      // parcel.
      return new CallData$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public CallData$$Parcelable[] newArray(int size) {
      return new CallData$$Parcelable[size];
    }
  };

  /**
   * A key that is already known returns the earlier instance. A key that is only reserved means
   * the object is still being built, so the read throws. Otherwise a slot is reserved, a new
   * CallData is registered there and its fields are filled. The fields are read in write's order:
   * two strings, a float, a string, two 1/0 ints, an int and a string. The object is then stored
   * under the key from the stream.
   */
  public static CallData read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (CallData) identityMap.get(identity);
    }
    int reservedId = identityMap.reserve();
    CallData callData;
    callData = new CallData();
    identityMap.put(reservedId, callData);
    callData.setShopCode(parcel.readString());
    callData.setShopPhoneNumber(parcel.readString());
    callData.setAverage(parcel.readFloat());
    callData.setClickedCategory(parcel.readString());
    callData.setPremium(parcel.readInt() == 1);
    callData.setLeafletYn(parcel.readInt() == 1);
    callData.setAverageNum(parcel.readInt());
    callData.setPossibleOrderType(parcel.readString());
    identityMap.put(identity, callData);
    return callData;
  }
}
