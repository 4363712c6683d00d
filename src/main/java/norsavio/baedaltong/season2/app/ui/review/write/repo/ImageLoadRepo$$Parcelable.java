/*
 * Converts an ImageLoadRepo to and from an Android Parcel so it can travel in a Bundle or Intent.
 * Writing puts an identity number first and then the two strings. Reading takes the same number
 * and, when it is new, rebuilds the object and fills the strings in the same order. An
 * IdentityCollection shared across one write or one read makes repeated references to the same
 * instance come back as a single object.
 */
package norsavio.baedaltong.season2.app.ui.review.write.repo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ImageLoadRepo$$Parcelable
    implements Parcelable, ParcelWrapper<norsavio.baedaltong.season2.app.ui.review.write.repo.ImageLoadRepo>
{

    /**
     * Each unparcel starts a fresh IdentityCollection, so identities only match within a single
     * parcel.
     */
    public static final Parcelable.Creator<ImageLoadRepo$$Parcelable> CREATOR = new Creator<ImageLoadRepo$$Parcelable>() {


        @Override
        public ImageLoadRepo$$Parcelable createFromParcel(Parcel parcel) {
            return new ImageLoadRepo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ImageLoadRepo$$Parcelable[] newArray(int size) {
            return new ImageLoadRepo$$Parcelable[size] ;
        }

    }
    ;
    /**
     * The wrapped object, which getParcel hands back after unparceling.
     */
    private norsavio.baedaltong.season2.app.ui.review.write.repo.ImageLoadRepo imageLoadRepo;

    public ImageLoadRepo$$Parcelable(norsavio.baedaltong.season2.app.ui.review.write.repo.ImageLoadRepo repo) {
        imageLoadRepo = repo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(imageLoadRepo, parcel, flags, new IdentityCollection());
    }

    
    public static void write(norsavio.baedaltong.season2.app.ui.review.write.repo.ImageLoadRepo repo, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 when this instance has not yet been written in this pass. Otherwise
        // only its earlier identity is written, and read returns the object it already built.
        int identity = identityMap.getKey(repo);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            identity = identityMap.put(repo);
            parcel .writeInt(identity);
            // These two strings must stay in the same order as the setters in read, or the values
            // swap.
            parcel .writeString(repo.getTempFilePath());
            parcel .writeString(repo.getPendingAction());
        }
    }

    @Override
    public norsavio.baedaltong.season2.app.ui.review.write.repo.ImageLoadRepo getParcel() {
        return imageLoadRepo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    
    public static norsavio.baedaltong.season2.app.ui.review.write.repo.ImageLoadRepo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        if (identityMap .containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((norsavio.baedaltong.season2.app.ui.review.write.repo.ImageLoadRepo) identityMap .get(identity) );
            }
        }
        // The reserved key marks the object as under construction. If its identity reappears
        // before it is finished, the isReserved check above throws instead of returning a
        // half-filled object.
        int key = identityMap .reserve();
        norsavio.baedaltong.season2.app.ui.review.write.repo.ImageLoadRepo repo = new norsavio.baedaltong.season2.app.ui.review.write.repo.ImageLoadRepo();
        identityMap .put(key, repo);
        repo .setTempFilePath(parcel .readString());
        repo .setPendingAction(parcel .readString());
        // Recording the object under the identity read from the parcel lets a later reference with
        // that number resolve to this instance.
        identityMap .put(identity, repo);
        return repo;
    }

}
