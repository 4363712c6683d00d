/*
 * Wraps a FindIdResult.UserInfo so it can travel in an Android Parcel. writeToParcel and the
 * CREATOR each start a fresh IdentityCollection and hand off to the static write and read. These
 * tag each instance with an integer key, so an instance seen twice is written once and comes back
 * as the same object. read must consume values in exactly the order write produces them: key, then
 * m_usrcode, then m_usrid.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FindIdResult$UserInfo$$Parcelable implements Parcelable, ParcelWrapper<FindIdResult.UserInfo> {
    private FindIdResult.UserInfo userInfo$$0;

    /**
     * Android calls this to rebuild a wrapper from a Parcel; newArray only allocates, leaving each
     * slot null.
     */
    public static final Creator<FindIdResult$UserInfo$$Parcelable> CREATOR = new Creator<FindIdResult$UserInfo$$Parcelable>() {
        public FindIdResult$UserInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new FindIdResult$UserInfo$$Parcelable(FindIdResult$UserInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public FindIdResult$UserInfo$$Parcelable[] newArray(int size) {
            return new FindIdResult$UserInfo$$Parcelable[size];
        }
    };

    public FindIdResult$UserInfo$$Parcelable(FindIdResult.UserInfo UserInfo$$0) {
        userInfo$$0 = UserInfo$$0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(userInfo$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(FindIdResult.UserInfo userInfo, Parcel parcel, int parcelFlags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet in this collection; a known instance is written
        // as its key alone, with no field data.
        int identity = identityMap.getKey(userInfo);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(userInfo));
            // This field order is the wire format, matched by read below.
            parcel.writeString(userInfo.m_usrcode);
            parcel.writeString(userInfo.m_usrid);
        }
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public FindIdResult.UserInfo getParcel() {
        return userInfo$$0;
    }

    public static FindIdResult.UserInfo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A reserved key means that instance is still being built further up the stack, so the
        // cycle cannot be resolved and reading stops with an exception.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (FindIdResult.UserInfo) identityMap.get(identity);
        }
        // The new instance fills the reserved slot before its fields are read, which needs
        // UserInfo's no-argument constructor.
        int key = identityMap.reserve();
        FindIdResult.UserInfo userInfo = new FindIdResult.UserInfo();
        identityMap.put(key, userInfo);
        userInfo.m_usrcode = parcel.readString();
        userInfo.m_usrid = parcel.readString();
        identityMap.put(identity, userInfo);
        return userInfo;
    }
}
