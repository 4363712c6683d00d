/*
 * Writes a PlaceDetailSettingRepo to an Android Parcel and rebuilds it, wrapping the repo so it
 * can travel as a Parcelable through Parceler's ParcelWrapper. writeToParcel and CREATOR each
 * start a fresh IdentityCollection and hand off to write or read. Each record is an identity int
 * followed by apiKey, method, placeItem and detail, and both sides must keep that order.
 */
package norsavio.baedaltong.season2.app.ui.place.repository

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException
import norsavio.baedaltong.season2.app.model.`PlaceResult$PlaceItem$$Parcelable`

class `PlaceDetailSettingRepo$$Parcelable`(private val placeDetailSettingRepo: PlaceDetailSettingRepo) : Parcelable, ParcelWrapper<PlaceDetailSettingRepo> {

    override fun getParcel(): PlaceDetailSettingRepo {
        return placeDetailSettingRepo
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(placeDetailSettingRepo, dest, flags, IdentityCollection())
    }

    companion object {

        @JvmStatic
        fun write(`object`: PlaceDetailSettingRepo, dest: Parcel, flags: Int, identityMap: IdentityCollection): Unit {
            val hashCode = identityMap.getKey(`object`)
            // getKey gives -1 for an unseen instance; an instance already seen is written as its
            // key alone, with no fields.
            if (hashCode != -1) {
                dest.writeInt(hashCode)
                return
            }
            // The new key is written before the fields so that read can consume it first.
            dest.writeInt(identityMap.put(`object`))

            dest.writeString(`object`.apiKey)
            dest.writeString(`object`.method)
            // placeItem's writer shares this identity map, so objects it meets are keyed in the
            // same pass.
            `PlaceResult$PlaceItem$$Parcelable`.write((`object`.placeItem), dest, flags, identityMap)
            dest.writeString(`object`.detail)
        }

        @JvmStatic
        fun read(dest: Parcel, identityMap: IdentityCollection): PlaceDetailSettingRepo {
            val identity = dest.readInt()
            if (identityMap.containsKey(identity)) {
                // A reserved key means that instance is still being read, so an instance loop
                // cannot be rebuilt.
                if (identityMap.isReserved(identity))
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                return identityMap.get(identity) as PlaceDetailSettingRepo
            } else {
                val `object` = PlaceDetailSettingRepo()
                // The reserved slot marks this instance as in progress until its fields are read.
                identityMap.put(identityMap.reserve(), `object`)

                `object`.apiKey = dest.readString()
                `object`.method = dest.readString()
                `object`.placeItem = `PlaceResult$PlaceItem$$Parcelable`.read(dest, identityMap)
                `object`.detail = dest.readString()
                // Registering under the written key lets later references in the parcel resolve to
                // this same object.
                identityMap.put(identity, `object`)
                return `object`
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<`PlaceDetailSettingRepo$$Parcelable`> = object : Parcelable.Creator<`PlaceDetailSettingRepo$$Parcelable`> {


            override fun createFromParcel(source: Parcel): `PlaceDetailSettingRepo$$Parcelable` {
                return fromParcel(source)
            }

            override fun newArray(size: Int): Array<`PlaceDetailSettingRepo$$Parcelable`?> {
                return createArray(size)
            }

            fun fromParcel(parcel: Parcel): `PlaceDetailSettingRepo$$Parcelable` {
                return `PlaceDetailSettingRepo$$Parcelable`(read(parcel, IdentityCollection()))
            }

            fun createArray(size: Int): Array<`PlaceDetailSettingRepo$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        };
    }
}
