/*
 * Wraps a ShopReviewRecommendItem, whose only field is a user code, for an Android Parcel. Its
 * static write and read are also called by ShopReviewItem's wrapper for each recommend entry,
 * sharing that review's IdentityCollection. As a result, the same recommend object listed twice is
 * written once and read back as one instance.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ShopReviewRecommendItem$$Parcelable
    implements Parcelable, ParcelWrapper<ShopReviewRecommendItem>
{

    private ShopReviewRecommendItem shopReviewRecommendItem;
    public final static Parcelable.Creator<ShopReviewRecommendItem$$Parcelable> CREATOR = new Creator<ShopReviewRecommendItem$$Parcelable>() {


        public ShopReviewRecommendItem$$Parcelable createFromParcel(Parcel parcel) {
            return new ShopReviewRecommendItem$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public ShopReviewRecommendItem$$Parcelable[] newArray(int size) {
            return new ShopReviewRecommendItem$$Parcelable[size] ;
        }
    }
    ;

    public ShopReviewRecommendItem$$Parcelable(ShopReviewRecommendItem item) {
        shopReviewRecommendItem = item;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(shopReviewRecommendItem, parcel, flags, new IdentityCollection());
    }

    public static void write(final ShopReviewRecommendItem item, final Parcel parcel, int flags, IdentityCollection identityMap) {
        // A repeat within the pass is written as its key alone. A new item is written as a fresh
        // key followed by its user code.
        int identity = identityMap.getKey(item);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityMap.put(item));
            parcel .writeString(item.m_usrcode);
        }
    }

    public ShopReviewRecommendItem getParcel() {
        return shopReviewRecommendItem;
    }

    public static ShopReviewRecommendItem read(Parcel parcel, IdentityCollection identityMap) {
        ShopReviewRecommendItem item;
        int identity = parcel .readInt();
        // A key already present refers to an earlier item in this pass. If that key is only
        // reserved, the object is still being built, and reading stops with an exception.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((ShopReviewRecommendItem) identityMap.get(identity));
        }
        // The slot is reserved and filled before the field is read, matching how the review and
        // comment wrappers register instances.
        int key = identityMap.reserve();
        item = new ShopReviewRecommendItem();
        identityMap.put(key, item);
        item.m_usrcode = parcel .readString();
        identityMap.put(identity, item);
        return item;
    }

}
