/*
 * Wraps a ShopReviewItem for an Android Parcel, writing its scalar fields, its cached image list
 * and its two child lists of recommend and comment items in one fixed order. It reads them back in
 * that same order. Child items go through the static write and read of their own wrappers with the
 * same IdentityCollection, so an object reachable twice in one review is stored once and rebuilt
 * as one shared instance. A field added to write must be added at the same position in read, or
 * every later value lands in the wrong slot.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ShopReviewItem$$Parcelable
    implements Parcelable, ParcelWrapper<ShopReviewItem>
{

    private ShopReviewItem shopReviewItem;
    public final static Parcelable.Creator<ShopReviewItem$$Parcelable> CREATOR = new Creator<ShopReviewItem$$Parcelable>() {


        public ShopReviewItem$$Parcelable createFromParcel(Parcel parcel) {
            // Each unparcel starts a fresh identity map, so keys from another pass mean nothing
            // here.
            return new ShopReviewItem$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public ShopReviewItem$$Parcelable[] newArray(int size) {
            return new ShopReviewItem$$Parcelable[size] ;
        }
    }
    ;

    public ShopReviewItem$$Parcelable(ShopReviewItem item) {
        shopReviewItem = item;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(shopReviewItem, parcel, flags, new IdentityCollection());
    }

    public static void write(final ShopReviewItem item, final Parcel parcel, int flags, IdentityCollection identityMap) {
        // A -1 from getKey means the review was not yet written in this pass; otherwise only its
        // key is written.
        int identity = identityMap.getKey(item);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityMap.put(item));
            parcel .writeString(item.t_blind_yn);
            parcel .writeFloat(item.average);
            parcel .writeString(item.m_grade);
            parcel .writeString(item.talk_seqno);
            parcel .writeInt(item.mMemberGrade);
            parcel .writeString(item.regdt);
            parcel .writeFloat(item.store_average);
            // Each list is written as a length followed by its elements, with -1 standing for null
            // so read can tell a null list from an empty one. For example, two recommends give 2
            // and then two entries, while null gives just -1.
            if (item.shopReviewRecommendItems == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(item.shopReviewRecommendItems.size());
                for (ShopReviewRecommendItem shopReviewRecommendItem : item.shopReviewRecommendItems) {
                    ShopReviewRecommendItem$$Parcelable.write(shopReviewRecommendItem, parcel, flags, identityMap);
                }
            }
            parcel .writeString(item.s_code);
            parcel .writeString(item.image);
            parcel .writeString(item.image3);
            parcel .writeString(item.m_nonmember_yn);
            parcel .writeString(item.image4);
            parcel .writeFloat(item.talk_average);
            parcel .writeInt(item.average_num);
            parcel .writeString(item.image2);
            parcel .writeString(item.real_order_yn);
            parcel .writeInt(item.comment_cnt);
            parcel .writeString(item.m_device_kind);
            parcel .writeString(item.m_usrcode);
            parcel .writeString(item.m_name);
            parcel .writeString(item.contents);
            // The cached image list is carried along, so a list already built by
            // getReviewImageList survives. A null cache stays null and is rebuilt from the image
            // fields on the next call.
            if (item.mImageList == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(item.mImageList.size());
                for (String string : item.mImageList) {
                    parcel .writeString(string);
                }
            }
            parcel .writeString(item.s_name);
            parcel .writeInt(item.like_cnt);
            if (item.shopReviewCommentItems == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(item.shopReviewCommentItems.size());
                for (ShopReviewCommentItem shopReviewCommentItem : item.shopReviewCommentItems) {
                    ShopReviewCommentItem$$Parcelable.write(shopReviewCommentItem, parcel, flags, identityMap);
                }
            }
        }
    }

    public ShopReviewItem getParcel() {
        return shopReviewItem;
    }

    public static ShopReviewItem read(Parcel parcel, IdentityCollection identityMap) {
        ShopReviewItem item;
        int identity = parcel .readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((ShopReviewItem) identityMap.get(identity));
        }
        // The review is registered under a reserved key before its children are read, so child
        // reads share this map while the review itself is still being filled.
        int key = identityMap.reserve();
        item = new ShopReviewItem();
        identityMap.put(key, item);
        item.t_blind_yn = parcel .readString();
        item.average = parcel .readFloat();
        item.m_grade = parcel .readString();
        item.talk_seqno = parcel .readString();
        item.mMemberGrade = parcel .readInt();
        item.regdt = parcel .readString();
        item.store_average = parcel .readFloat();
        // A negative count marks a list that was null when written. Otherwise the list is created
        // with exactly that capacity and filled by the recommend wrapper's read.
        int recommendCount = parcel .readInt();
        ArrayList<norsavio.baedaltong.season2.app.model.ShopReviewRecommendItem> recommendList;
        if (recommendCount < 0) {
            recommendList = null;
        } else {
            recommendList = new ArrayList<norsavio.baedaltong.season2.app.model.ShopReviewRecommendItem>(recommendCount);
            for (int i = 0; i < recommendCount; i ++) {
                recommendList .add(((ShopReviewRecommendItem) ShopReviewRecommendItem$$Parcelable.read(parcel, identityMap)));
            }
        }
        item.shopReviewRecommendItems = recommendList;
        item.s_code = parcel .readString();
        item.image = parcel .readString();
        item.image3 = parcel .readString();
        item.m_nonmember_yn = parcel .readString();
        item.image4 = parcel .readString();
        item.talk_average = parcel .readFloat();
        item.average_num = parcel .readInt();
        item.image2 = parcel .readString();
        item.real_order_yn = parcel .readString();
        item.comment_cnt = parcel .readInt();
        item.m_device_kind = parcel .readString();
        item.m_usrcode = parcel .readString();
        item.m_name = parcel .readString();
        item.contents = parcel .readString();
        int imageCount = parcel .readInt();
        ArrayList<String> imageList;
        if (imageCount < 0) {
            imageList = null;
        } else {
            imageList = new ArrayList<String>(imageCount);
            for (int i = 0; i < imageCount; i ++) {
                imageList .add(parcel .readString());
            }
        }
        item.mImageList = imageList;
        item.s_name = parcel .readString();
        item.like_cnt = parcel .readInt();
        int count = parcel .readInt();
        ArrayList<norsavio.baedaltong.season2.app.model.ShopReviewCommentItem> list;
        if (count < 0) {
            list = null;
        } else {
            list = new ArrayList<norsavio.baedaltong.season2.app.model.ShopReviewCommentItem>(count);
            for (int i = 0; i < count; i ++) {
                list .add(((ShopReviewCommentItem) ShopReviewCommentItem$$Parcelable.read(parcel, identityMap)));
            }
        }
        item.shopReviewCommentItems = list;
        // The review is registered last under the key read from the parcel, so a later reference
        // to that key in the same pass returns this instance.
        identityMap.put(identity, item);
        return item;
    }

}
