/*
 * Writes a BdtWebRepo into an Android Parcel and rebuilds it from one, using Parceler's
 * IdentityCollection so that an instance already written is stored as a reference key instead of
 * being written again. write and read must handle the fields in the same order: web request,
 * extras Bundle, web options. Changing the order in one without the other misreads every later
 * value.
 */
package norsavio.baedaltong.season2.app.ui.webview.repo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

import norsavio.baedaltong.season2.app.ui.webview.BdtWebOptions$$Parcelable;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest$$Parcelable;

public class BdtWebRepo$$Parcelable implements Parcelable, ParcelWrapper<BdtWebRepo> {
    public static final Parcelable.Creator<BdtWebRepo$$Parcelable> CREATOR = new Creator<BdtWebRepo$$Parcelable>() {
        public BdtWebRepo$$Parcelable createFromParcel(Parcel parcel) {
            // Each read from a parcel starts with a fresh identity map, so shared references are
            // resolved only within that one parcel.
            return new BdtWebRepo$$Parcelable(BdtWebRepo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public BdtWebRepo$$Parcelable[] newArray(int size) {
            return new BdtWebRepo$$Parcelable[size];
        }
    };
    private BdtWebRepo repo;

    public BdtWebRepo$$Parcelable(BdtWebRepo repo) {
        this.repo = repo;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.repo, parcel, flags, new IdentityCollection());
    }

    public static void write(BdtWebRepo repo, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A key other than -1 means this repo was already written in this pass, so only its key
        // goes out, and read turns that key back into the same object.
        int identity = identityMap.getKey(repo);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(repo));
            BdtWebRequest$$Parcelable.write(repo.getWebRequest(), parcel, flags, identityMap);
            parcel.writeBundle(repo.getExtra());
            BdtWebOptions$$Parcelable.write(repo.getWebOptions(), parcel, flags, identityMap);
        }

    }

    public BdtWebRepo getParcel() {
        return this.repo;
    }

    public int describeContents() {
        return 0;
    }

    public static BdtWebRepo read(Parcel parcel, IdentityCollection identityMap) {
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (BdtWebRepo) identityMap.get(id);
            }
        } else {
            // The repo is stored under a reserved key before its fields are read, so a nested
            // value that refers back to it gets this instance. A key that is still reserved when
            // it is met again means a construction loop, and the branch above throws.
            int key = identityMap.reserve();
            BdtWebRepo repo = new BdtWebRepo();
            identityMap.put(key, repo);
            repo.setWebRequest(BdtWebRequest$$Parcelable.read(parcel, identityMap));
            repo.setExtra(parcel.readBundle(BdtWebRepo$$Parcelable.class.getClassLoader()));
            repo.setWebOptions(BdtWebOptions$$Parcelable.read(parcel, identityMap));
            // The repo is also stored under the id that was read from the parcel, so later
            // references to that id return this object.
            identityMap.put(id, repo);
            return repo;
        }
    }
}
