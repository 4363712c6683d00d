/*
 * Flattens an ImageReview into a Parcel and rebuilds it. writeToParcel and the CREATOR each start
 * a fresh IdentityCollection and hand off to the static write and read, which take the collection
 * as a parameter. After the identity int, write puts six values: url, name, date and order status
 * as strings, the rating as an int, then content. read must take them back in exactly that order.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler wrapper for ImageReview, in the form of the other $$Parcelable classes: an identity int, then the fields in a fixed order that read consumes the same way.
 */
public class ImageReview$$Parcelable implements Parcelable, ParcelWrapper<ImageReview> {

    /**
     * The instance getParcel hands back; set once by the constructor.
     */
    private ImageReview imageReview;

    public ImageReview$$Parcelable(ImageReview imageReview) {
        this.imageReview = imageReview;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(imageReview, parcel, flags, new IdentityCollection());
    }

    @Override
    public ImageReview getParcel() {
        return imageReview;
    }

    public static final Parcelable.Creator<ImageReview$$Parcelable> CREATOR = new Parcelable.Creator<ImageReview$$Parcelable>() {
        @Override
        public ImageReview$$Parcelable createFromParcel(Parcel parcel) {
            return new ImageReview$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ImageReview$$Parcelable[] newArray(int size) {
            return new ImageReview$$Parcelable[size];
        }
    };

    public static void write(ImageReview imageReview, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(imageReview);
        // An instance already written in this parcel is sent as its identity int alone, so a
        // review reached twice costs one copy and reads back as the same object.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The fields follow only when the instance is new to this parcel.
            parcel.writeInt(identityMap.put(imageReview));
            parcel.writeString(imageReview.getUrl());
            parcel.writeString(imageReview.getName());
            parcel.writeString(imageReview.getDate());
            parcel.writeString(imageReview.getOrderStatus());
            parcel.writeInt(imageReview.getRating());
            parcel.writeString(imageReview.getContent());
        }
    }

    public static ImageReview read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity returns the instance already built; one still reserved means the stream
        // points back into a review whose fields are still being read.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected while building Parcelable and deserialization cannot continue.");
            }
            return identityMap.get(identity);
        }
        // The bare review takes a reserved slot before its fields are read, and is stored under
        // the stream's identity once complete.
        int reservation = identityMap.reserve();
        ImageReview imageReview = new ImageReview();
        identityMap.put(reservation, imageReview);
        imageReview.setUrl(parcel.readString());
        imageReview.setName(parcel.readString());
        imageReview.setDate(parcel.readString());
        imageReview.setOrderStatus(parcel.readString());
        imageReview.setRating(parcel.readInt());
        imageReview.setContent(parcel.readString());
        identityMap.put(identity, imageReview);
        return imageReview;
    }
}
