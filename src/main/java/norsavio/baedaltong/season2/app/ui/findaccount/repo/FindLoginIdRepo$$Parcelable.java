/*
 * Flattens a FindLoginIdRepo into an Android Parcel and rebuilds it, so its phone number, nickname
 * and user-info list can travel through a Parcel. write and read handle the fields in the same
 * order: an identity integer, the phone number, the nickname, a list count, then each entry. Both
 * share an IdentityCollection that gives each instance an integer identity, so an object met twice
 * is written once and later only referenced. writeToParcel and CREATOR each start a fresh
 * collection, and nested UserInfo entries go through FindIdResult$UserInfo$$Parcelable with the
 * same map.
 */
package norsavio.baedaltong.season2.app.ui.findaccount.repo;

import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import norsavio.baedaltong.season2.network.api.mapping.FindIdResult;
import norsavio.baedaltong.season2.network.api.mapping.FindIdResult$UserInfo$$Parcelable;

public class FindLoginIdRepo$$Parcelable
    implements Parcelable, ParcelWrapper<norsavio.baedaltong.season2.app.ui.findaccount.repo.FindLoginIdRepo>
{

  public FindLoginIdRepo$$Parcelable(norsavio.baedaltong.season2.app.ui.findaccount.repo.FindLoginIdRepo findLoginIdRepo) {
    this.findLoginIdRepo = findLoginIdRepo;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(findLoginIdRepo, parcel, flags, new IdentityCollection());
  }

  public static void write(norsavio.baedaltong.season2.app.ui.findaccount.repo.FindLoginIdRepo repo, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey gives -1 when this repo has not been written with this map yet; a known repo writes
    // only its identity, which read resolves to the instance it has already rebuilt.
    int identity = identityMap.getKey(repo);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // The identity is registered before any field is written, so a nested entry that reaches
      // this same repo writes a back-reference instead of recursing without end.
      int newIdentity = identityMap.put(repo);
      parcel.writeInt(newIdentity);
      parcel.writeString(repo.getPhoneNumber());
      parcel.writeString(repo.getNickName());
      // A null list is written as -1, distinct from an empty list written as 0; read turns any
      // negative count back into null. A list of two entries writes 2 and then two UserInfo
      // records.
      if (repo.getUserInfos() == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(repo.getUserInfos().size());
        for (FindIdResult.UserInfo userInfo : repo.getUserInfos()) {
          FindIdResult$UserInfo$$Parcelable.write(userInfo, parcel, flags, identityMap);
        }
      }
    }
  }

  @Override
  public norsavio.baedaltong.season2.app.ui.findaccount.repo.FindLoginIdRepo getParcel() {
    return findLoginIdRepo;
  }

  /**
   * Android's Parcelable contract requires a public static field named CREATOR for rebuilding the
   * wrapper from a Parcel.
   */
  public static final Parcelable.Creator<FindLoginIdRepo$$Parcelable> CREATOR = new Creator<FindLoginIdRepo$$Parcelable>() {
    @Override
    public FindLoginIdRepo$$Parcelable[] newArray(int size) {
      return new FindLoginIdRepo$$Parcelable[size];
    }

    @Override
    public FindLoginIdRepo$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new FindLoginIdRepo$$Parcelable(read(parcel, new IdentityCollection()));
    }
  };
  private norsavio.baedaltong.season2.app.ui.findaccount.repo.FindLoginIdRepo findLoginIdRepo;

  public static norsavio.baedaltong.season2.app.ui.findaccount.repo.FindLoginIdRepo read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A known identity means this instance was already read earlier in the same parcel, so the
    // stored object is returned and shared references stay shared.
    if (identityMap.containsKey(identity)) {
      // A reserved slot has no finished instance yet, so reaching it means an instance refers back
      // to itself before it could be built.
      if (identityMap.isReserved(identity)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (norsavio.baedaltong.season2.app.ui.findaccount.repo.FindLoginIdRepo) identityMap.get(identity);
    }
    // The slot is reserved and then filled with the empty repo before its fields are read, so
    // nested UserInfo reads that point back here get this same object.
    int reservation = identityMap.reserve();
    norsavio.baedaltong.season2.app.ui.findaccount.repo.FindLoginIdRepo repo = new FindLoginIdRepo();
    identityMap.put(reservation, repo);
    repo.setPhoneNumber(parcel.readString());
    repo.setNickName(parcel.readString());
    ArrayList<FindIdResult.UserInfo> list;
    int size = parcel.readInt();
    // A negative count is the -1 null marker written by write.
    if (size < 0) {
      list = null;
    } else {
      list = new ArrayList<FindIdResult.UserInfo>(size);
      for (int index = 0; index < size; index++) {
        FindIdResult.UserInfo userInfo = FindIdResult$UserInfo$$Parcelable.read(parcel, identityMap);
        list.add(userInfo);
      }
    }
    repo.setUserInfos(list);
    // The repo is also stored under the identity read from the parcel, the key that later
    // back-references in the parcel use.
    identityMap.put(identity, repo);
    return repo;
  }

}
