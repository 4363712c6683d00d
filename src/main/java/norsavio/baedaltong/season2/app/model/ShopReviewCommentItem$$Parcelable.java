/*
 * Wraps a ShopReviewCommentItem so it can pass through an Android Parcel, writing its fields in
 * one fixed order and reading them back in that same order. The static write and read methods
 * share one IdentityCollection across a pass, so an object met twice is stored once and later
 * referred to by its integer key. ShopReviewItem's wrapper calls these statics directly for each
 * comment in its list. Writes and reads must stay in identical order, since the Parcel carries no
 * field names.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ShopReviewCommentItem$$Parcelable
    implements Parcelable, ParcelWrapper<ShopReviewCommentItem>
{

    private ShopReviewCommentItem shopReviewCommentItem;
    public final static Parcelable.Creator<ShopReviewCommentItem$$Parcelable> CREATOR = new Creator<ShopReviewCommentItem$$Parcelable>() {


        public ShopReviewCommentItem$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel starts a fresh identity map, so keys are only shared within
            // one Parcel pass.
            return new ShopReviewCommentItem$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public ShopReviewCommentItem$$Parcelable[] newArray(int size) {
            return new ShopReviewCommentItem$$Parcelable[size] ;
        }
    }
    ;

    public ShopReviewCommentItem$$Parcelable(ShopReviewCommentItem item) {
        shopReviewCommentItem = item;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(shopReviewCommentItem, parcel, flags, new IdentityCollection());
    }

    public static void write(final ShopReviewCommentItem item, final Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an item not yet written in this pass. A known item is written as its
        // key alone, and read resolves that key back to the same instance.
        int identity = identityMap.getKey(item);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            // put assigns a new key, which is written before any field so that read can register
            // the instance under it.
            parcel .writeInt(identityMap.put(item));
            parcel .writeString(item.m_usrcode);
            parcel .writeString(item.regdt);
            parcel .writeString(item.m_grade);
            parcel .writeString(item.m_name);
            parcel .writeString(item.m_nonmember_yn);
            parcel .writeString(item.contents);
            // The cached member grade travels too, so a grade already derived by getMemberGrade is
            // not recomputed after unparceling.
            parcel .writeInt(item.mMemberGrade);
            parcel .writeString(item.comment_seqno);
        }
    }

    public ShopReviewCommentItem getParcel() {
        return shopReviewCommentItem;
    }

    public static ShopReviewCommentItem read(Parcel parcel, IdentityCollection identityMap) {
        ShopReviewCommentItem item;
        int identity = parcel .readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((ShopReviewCommentItem) identityMap.get(identity));
        }
        // A slot is reserved and filled with the bare instance before any field is read. The
        // isReserved check above throws if a key is met while it is still only reserved.
        int key = identityMap.reserve();
        item = new ShopReviewCommentItem();
        identityMap.put(key, item);
        item.m_usrcode = parcel .readString();
        item.regdt = parcel .readString();
        item.m_grade = parcel .readString();
        item.m_name = parcel .readString();
        item.m_nonmember_yn = parcel .readString();
        item.contents = parcel .readString();
        item.mMemberGrade = parcel .readInt();
        item.comment_seqno = parcel .readString();
        identityMap.put(identity, item);
        return item;
    }

}
