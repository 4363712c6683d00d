package norsavio.baedaltong.season2.log.monitoring

import android.os.Parcel
import android.os.Parcelable

data class TrackingCode(val index: Int, val title: String = "", val content: String = "", val timeStamp: String = "", val type: String = "") : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run { writeInt(index); writeString(title); writeString(content); writeString(timeStamp); writeString(type) }
    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<TrackingCode> {
            override fun createFromParcel(p: Parcel) = TrackingCode(p.readInt(), p.readString()!!, p.readString()!!, p.readString()!!, p.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<TrackingCode>(size)
        }
    }
}
