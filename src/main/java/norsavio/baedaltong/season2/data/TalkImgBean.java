/*
 * Parcels an ImageReview together with an orderer code. The Parcel constructor must read fields in
 * the same order writeToParcel writes them: url, name, date, content, rating, orderer. If the
 * orders differ, each field after that point arrives shifted. CREATOR is the factory Android uses
 * to rebuild the object and arrays of it.
 */
package norsavio.baedaltong.season2.data;

import android.os.Parcel;
import android.os.Parcelable;

import norsavio.baedaltong.season2.app.model.ImageReview;

/**
 * The older talk image screens' image review, handed between them as a parcel, with whether its
 * writer ordered: 0 unknown, 1 orderer, 2 not an orderer.
 */
public class TalkImgBean extends ImageReview implements Parcelable {
    private int orderer;

    public TalkImgBean() {
    }

    protected TalkImgBean(Parcel in) {
        setUrl(in.readString());
        setName(in.readString());
        setDate(in.readString());
        setContent(in.readString());
        setRating(in.readInt());
        // Read last because writeToParcel writes it last.
        orderer = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getUrl());
        dest.writeString(getName());
        dest.writeString(getDate());
        dest.writeString(getContent());
        dest.writeInt(getRating());
        dest.writeInt(orderer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TalkImgBean> CREATOR = new Creator<TalkImgBean>() {
        @Override
        public TalkImgBean createFromParcel(Parcel in) {
            return new TalkImgBean(in);
        }

        @Override
        public TalkImgBean[] newArray(int size) {
            return new TalkImgBean[size];
        }
    };

    public int isOrderer() {
        return orderer;
    }

    public void setOrderer(int orderer) {
        // Any int is stored unchecked; only the values 0, 1 and 2 have a meaning given.
        this.orderer = orderer;
    }
}
