/*
 * Copies a FindLoginPasswordRepo into an Android Parcel and back, writing an identity integer and
 * then the phone number, nickname and email as three strings. write and read must keep this same
 * field order, or the strings land in the wrong fields. Each top-level writeToParcel or
 * createFromParcel starts its own IdentityCollection, which records the instances already handled,
 * so a repeated instance is written once and afterwards only by its identity.
 */
package norsavio.baedaltong.season2.app.ui.findaccount.repo;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class FindLoginPasswordRepo$$Parcelable
    implements Parcelable, ParcelWrapper<norsavio.baedaltong.season2.app.ui.findaccount.repo.FindLoginPasswordRepo>
{

  public FindLoginPasswordRepo$$Parcelable(norsavio.baedaltong.season2.app.ui.findaccount.repo.FindLoginPasswordRepo findLoginPasswordRepo) {
    this.findLoginPasswordRepo = findLoginPasswordRepo;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(findLoginPasswordRepo, parcel, flags, new IdentityCollection());
  }

  public static void write(norsavio.baedaltong.season2.app.ui.findaccount.repo.FindLoginPasswordRepo repo, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // -1 means this repo has not been written with this map yet; otherwise only the identity is
    // written, and read resolves it to the instance it has already built.
    int identity = identityMap.getKey(repo);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // Registered before the fields are written, so any later reference to this repo in the same
      // parcel becomes a back-reference.
      int newIdentity = identityMap.put(repo);
      parcel.writeInt(newIdentity);
      parcel.writeString(repo.getPhoneNumber());
      parcel.writeString(repo.getNickName());
      parcel.writeString(repo.getEmail());
    }
  }

  @Override
  public norsavio.baedaltong.season2.app.ui.findaccount.repo.FindLoginPasswordRepo getParcel() {
    return findLoginPasswordRepo;
  }

  public static final Parcelable.Creator<FindLoginPasswordRepo$$Parcelable> CREATOR = new Creator<FindLoginPasswordRepo$$Parcelable>() {
    @Override
    public FindLoginPasswordRepo$$Parcelable[] newArray(int size) {
      return new FindLoginPasswordRepo$$Parcelable[size];
    }

    @Override
    public FindLoginPasswordRepo$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new FindLoginPasswordRepo$$Parcelable(read(parcel, new IdentityCollection()));
    }
  };
  private norsavio.baedaltong.season2.app.ui.findaccount.repo.FindLoginPasswordRepo findLoginPasswordRepo;

  public static norsavio.baedaltong.season2.app.ui.findaccount.repo.FindLoginPasswordRepo read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // An identity already in the map is returned as the stored instance; a reserved slot without a
    // finished instance means a self-reference loop, which throws.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (norsavio.baedaltong.season2.app.ui.findaccount.repo.FindLoginPasswordRepo) identityMap.get(identity);
    }
    // The empty repo is stored in the reserved slot at once, so back-references made while reading
    // resolve to this object.
    int reservation = identityMap.reserve();
    norsavio.baedaltong.season2.app.ui.findaccount.repo.FindLoginPasswordRepo repo = new FindLoginPasswordRepo();
    identityMap.put(reservation, repo);
    repo.setPhoneNumber(parcel.readString());
    repo.setNickName(parcel.readString());
    // The three strings are read in the order write wrote them: phone number, nickname, email.
    repo.setEmail(parcel.readString());
    // Stored under the identity read from the parcel, the key that later back-references use.
    identityMap.put(identity, repo);
    return repo;
  }

}
