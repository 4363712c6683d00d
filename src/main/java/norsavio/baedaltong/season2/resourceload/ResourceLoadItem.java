/*
 * Parcelable description of one downloadable resource, passed from ResourceLoadService to
 * ResourceDownloadService inside an intent. It holds the resource's URL, its timestamp, its
 * category pair, the target folder and file name, and the expected size in bytes.
 */
package norsavio.baedaltong.season2.resourceload;

import android.os.Parcel;
import android.os.Parcelable;

public class ResourceLoadItem implements Parcelable {
    private static final String TAG = "ResourceLoadItem";

    public String mUrl = null;
    /**
     * -1 means the value was not set. ResourceLoadService fills mDate with epoch milliseconds
     * parsed from the server's date text.
     */
    public long mDate = -1;
    public String mCategory = null;
    public String mCategorySub = null;
    public String mFolder = null;
    public String mFileName = null;
    public long mFileSize = -1;


    public ResourceLoadItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any added or reordered
     * field must change in both places together.
     */
    public ResourceLoadItem(Parcel in){
        mUrl = in.readString();
        mDate = in.readLong();
        mCategory = in.readString();
        mCategorySub = in.readString();
        mFolder = in.readString();
        mFileName = in.readString();
        mFileSize = in.readLong();
    }

    public static final Creator<ResourceLoadItem> CREATOR = new Creator<ResourceLoadItem>() {
        @Override
        public ResourceLoadItem createFromParcel(Parcel source) {
            return new ResourceLoadItem(source);
        }

        @Override
        public ResourceLoadItem[] newArray(int size) {
            return new ResourceLoadItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeLong(mDate);
        dest.writeString(mCategory);
        dest.writeString(mCategorySub);
        dest.writeString(mFolder);
        dest.writeString(mFileName);
        dest.writeLong(mFileSize);
    }
}
