/*
 * Holds tunable location-request settings (two intervals, a time limit, a priority and a maximum
 * accuracy) and passes them between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel are a matched pair: the fields are written and read back in one fixed
 * order, so any change to the fields must be made on both sides.
 */
package norsavio.baedaltong.season2.app.model

import android.os.Parcel
import android.os.Parcelable

data class LocationRequestConfig @JvmOverloads constructor(
    var fastInterval: Long = 2000,
    var interval: Long = 3000,
    var limitTime: Long = 3000,
    var priority: Int = 100,
    var maxAccuracy: Float = 500f

): Parcelable {
    companion object CREATOR : Parcelable.Creator<LocationRequestConfig> {
        override fun createFromParcel(parcel: Parcel): LocationRequestConfig {
            return LocationRequestConfig(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<LocationRequestConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(fastInterval)
        parcel.writeLong(interval)
        parcel.writeLong(limitTime)
        parcel.writeInt(priority)
        parcel.writeFloat(maxAccuracy)
    }

}
