/*
 * Wraps a PlaceSettingActivityRepo so it can travel in a Parcel, carrying only its screenType and
 * keyWord strings. writeToParcel and createFromParcel each start a fresh IdentityCollection and
 * pass it to the static write and read. Those two methods give each instance an int id, so an
 * instance already written in the same pass is stored as just that id. read must consume values in
 * the order write produced them: id, then screenType, then keyWord.
 */
package norsavio.baedaltong.season2.app.ui.place.repository

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Repository Parcelable
 */
class `PlaceSettingActivityRepo$$Parcelable`(private val repo: PlaceSettingActivityRepo) : Parcelable, ParcelWrapper<PlaceSettingActivityRepo> {

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // The IdentityCollection is new for each call, so ids are only shared across objects
        // written within this one call.
        write(repo, parcel, i, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getParcel(): PlaceSettingActivityRepo {
        return repo
    }


    /**
     * Parcelable creator
     */
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`PlaceSettingActivityRepo$$Parcelable`> = object : Parcelable.Creator<`PlaceSettingActivityRepo$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `PlaceSettingActivityRepo$$Parcelable` {
                // A fresh IdentityCollection is used here too, so ids from this parcel resolve
                // only against objects rebuilt while reading it.
                return `PlaceSettingActivityRepo$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`PlaceSettingActivityRepo$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(repo: PlaceSettingActivityRepo, parcel: Parcel, i: Int, identityMap: IdentityCollection) {
            // When getKey(repo) is not -1, only that int is written. Otherwise the int from put(repo) is
            // followed by the two strings.
            val b = identityMap.getKey(repo)
            if (b != -1) {
                parcel.writeInt(b)
            } else {
                parcel.writeInt(identityMap.put(repo))
                parcel.writeString(repo.screenType)
                parcel.writeString(repo.keyWord)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): PlaceSettingActivityRepo {
            val readInt = parcel.readInt()
            // The leading int is either an id seen earlier in this read, which yields the existing
            // instance, or a new id that is followed by the two strings.
            return if (identityMap.containsKey(readInt)) {
                // A reserved id means the instance is still being built when the stream refers
                // back to it, so there is no finished object to return.
                if (identityMap.isReserved(readInt)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else identityMap.get(readInt) as PlaceSettingActivityRepo
            } else {
                // The instance is registered under a reserved id before its fields are read, so a
                // back-reference met while reading can be detected.
                val id = identityMap.reserve()
                val repo = PlaceSettingActivityRepo()
                identityMap.put(id, repo)
                // The strings are read in the same order write puts them; swapping these lines
                // would put each value in the other field.
                repo.screenType = parcel.readString()
                repo.keyWord = parcel.readString()
                // Storing the instance under the stream's id lets a later occurrence of the same
                // int return this same object.
                identityMap.put(readInt, repo)
                repo
            }
        }
    }
}
