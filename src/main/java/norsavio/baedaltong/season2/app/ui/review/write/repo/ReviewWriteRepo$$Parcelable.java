/*
 * Converts a ReviewWriteRepo to and from an Android Parcel, carrying every field of the review
 * being written: shop and user details, the text, the rating, the request flag, the chosen order
 * item, the attached image Uris and the list of order items. write emits an identity number and
 * then each field in a fixed order. read consumes them in that exact order through the repo's
 * setters, so adding or moving a field means changing both methods together. Lists are stored as a
 * count followed by the items, with -1 standing for null.
 */
package norsavio.baedaltong.season2.app.ui.review.write.repo;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

import norsavio.baedaltong.season2.app.model.ReviewOrderItem;

public class ReviewWriteRepo$$Parcelable
    implements Parcelable, ParcelWrapper<norsavio.baedaltong.season2.app.ui.review.write.repo.ReviewWriteRepo>
{

    /**
     * createFromParcel starts an empty IdentityCollection, so identities are only matched within
     * one parcel.
     */
    public static final Parcelable.Creator<ReviewWriteRepo$$Parcelable> CREATOR = new Creator<ReviewWriteRepo$$Parcelable>() {


        @Override
        public ReviewWriteRepo$$Parcelable createFromParcel(Parcel parcel) {
            return new ReviewWriteRepo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ReviewWriteRepo$$Parcelable[] newArray(int size) {
            return new ReviewWriteRepo$$Parcelable[size] ;
        }

    }
    ;
    private norsavio.baedaltong.season2.app.ui.review.write.repo.ReviewWriteRepo reviewWriteRepo;

    public ReviewWriteRepo$$Parcelable(norsavio.baedaltong.season2.app.ui.review.write.repo.ReviewWriteRepo repo) {
        reviewWriteRepo = repo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(reviewWriteRepo, parcel, flags, new IdentityCollection());
    }

    
    public static void write(norsavio.baedaltong.season2.app.ui.review.write.repo.ReviewWriteRepo repo, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A value of -1 means this instance is new in this pass. A known instance writes only its
        // identity and nothing else.
        int identity = identityMap.getKey(repo);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            identity = identityMap.put(repo);
            parcel .writeInt(identity);
            parcel .writeString(repo.getShopCode());
            // The boolean is stored as an int, 1 for true and 0 for false, and read treats only 1
            // as true.
            parcel .writeInt(repo .getIsRequestWriteReview()?1:0);
            parcel .writeString(repo.getContents());
            parcel .writeFloat(repo .getRating());
            parcel .writeString(repo.getShopName());
            // writeSerializable needs ReviewOrderItem to be Serializable, and a null selection is
            // written and read back as null.
            parcel .writeSerializable(repo.getSelectReviewOrderItem());
            parcel .writeString(repo.getUserName());
            // A null list writes -1 and an empty one writes 0, so read can tell them apart; for
            // two images the parcel holds 2 followed by two Uri entries.
            if (repo .getImageList() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(repo .getImageList().size());
                for (Uri uri : repo .getImageList()) {
                    parcel .writeParcelable(uri, flags);
                }
            }
            // These three strings follow the image list, and their position must match the
            // setUserId, setUserCode and setSecretKey calls in read.
            parcel .writeString(repo.getUserId());
            parcel .writeString(repo.getUserCode());
            parcel .writeString(repo.getSecretKey());
            if (repo .getReviewOrderItems() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(repo .getReviewOrderItems().size());
                for (ReviewOrderItem reviewOrderItem : repo .getReviewOrderItems()) {
                    parcel .writeSerializable(reviewOrderItem);
                }
            }
        }
    }

    @Override
    public norsavio.baedaltong.season2.app.ui.review.write.repo.ReviewWriteRepo getParcel() {
        return reviewWriteRepo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    
    public static norsavio.baedaltong.season2.app.ui.review.write.repo.ReviewWriteRepo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        // A known identity means this repo was already rebuilt in this pass. If its key is still
        // only reserved, the repo is still being rebuilt, the loop cannot be resolved and an
        // exception is thrown.
        if (identityMap .containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((norsavio.baedaltong.season2.app.ui.review.write.repo.ReviewWriteRepo) identityMap .get(identity) );
            }
        }
        // Reserving a key before filling the fields marks the repo as under construction while its
        // contents are read.
        int key = identityMap .reserve();
        norsavio.baedaltong.season2.app.ui.review.write.repo.ReviewWriteRepo repo = new norsavio.baedaltong.season2.app.ui.review.write.repo.ReviewWriteRepo();
        identityMap .put(key, repo);
        repo .setShopCode(parcel .readString());
        // Any stored value other than 1 gives false.
        boolean isRequestWriteReview = parcel .readInt()==1;
        repo .setIsRequestWriteReview(isRequestWriteReview);
        repo .setContents(parcel .readString());
        repo .setRating(parcel .readFloat());
        repo .setShopName(parcel .readString());
        repo .setSelectReviewOrderItem(((ReviewOrderItem) parcel .readSerializable()));
        repo .setUserName(parcel .readString());
        // A negative count restores null and 0 restores an empty list; for example, a count of 3
        // creates an ArrayList sized 3 and reads three Uris.
        int imageListSize = parcel .readInt();
        ArrayList<Uri> imageList = null;
        if (imageListSize < 0) {
            imageList = null;
        } else {
            imageList = new ArrayList<Uri>(imageListSize);
            for (int i = 0; i < imageListSize; i++) {
                // Each Uri entry is read with this class's class loader.
                imageList .add(((Uri) parcel .readParcelable(norsavio.baedaltong.season2.app.ui.review.write.repo.ReviewWriteRepo$$Parcelable.class.getClassLoader())));
            }
        }
        repo .setImageList(imageList);
        repo .setUserId(parcel .readString());
        repo .setUserCode(parcel .readString());
        repo .setSecretKey(parcel .readString());
        // The order items use the same count-then-items layout as the image list, with each item
        // read back as a Serializable.
        int orderItemsSize = parcel .readInt();
        ArrayList<ReviewOrderItem> orderItems = null;
        if (orderItemsSize < 0) {
            orderItems = null;
        } else {
            orderItems = new ArrayList<ReviewOrderItem>(orderItemsSize);
            for (int i = 0; i < orderItemsSize; i++) {
                orderItems .add(((ReviewOrderItem) parcel .readSerializable()));
            }
        }
        repo .setReviewOrderItems(orderItems);
        // Storing the repo under the identity from the parcel lets later references with that
        // number return this same instance.
        identityMap .put(identity, repo);
        return repo;
    }

}
