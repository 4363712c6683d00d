/*
 * Wraps a SearchActivityRepo so it can travel in an Android Parcel, writing and reading its
 * keyword through Parceler's identity tracking. The instance methods hand off to the companion's
 * write and read, and each call starts a fresh IdentityCollection, so an object met twice within
 * one write is sent in full once and afterwards as its id only. read must consume the stream in
 * the order write produced it: an int id, then the keyword string when the object is seen for the
 * first time.
 */
package norsavio.baedaltong.season2.app.ui.search.repo

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

@Suppress("unused")
class `SearchActivityRepo$$Parcelable`(private val repo: SearchActivityRepo) : Parcelable, ParcelWrapper<SearchActivityRepo> {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(repo, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): SearchActivityRepo = repo

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`SearchActivityRepo$$Parcelable`> = object : Parcelable.Creator<`SearchActivityRepo$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `SearchActivityRepo$$Parcelable` = `SearchActivityRepo$$Parcelable`(read(parcel, IdentityCollection()))

            override fun newArray(size: Int): Array<`SearchActivityRepo$$Parcelable`?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun write(repo: SearchActivityRepo, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            // getKey returns -1 for an object not yet recorded; any other value means it was
            // already written, so only its id goes out.
            val existingId = identityMap.getKey(repo)
            if (existingId != -1) {
                parcel.writeInt(existingId)
            } else {
                parcel.writeInt(identityMap.put(repo))
                parcel.writeString(repo.keyword)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): SearchActivityRepo {
            val id = parcel.readInt()
            if (identityMap.containsKey(id)) {
                if (identityMap.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return identityMap.get<SearchActivityRepo>(id)
                }
            } else {
                // The entity is stored under a reserved temporary key before its keyword is read,
                // then registered under the id from the parcel, so later reads of that id return
                // this same instance.
                val tempId = identityMap.reserve()
                val entity = SearchActivityRepo()
                identityMap.put(tempId, entity)
                entity.keyword = parcel.readString()
                identityMap.put(id, entity)
                return entity
            }
        }
    }
}
