/*
 * Wraps a SettingRepo for an Android Parcel using Parceler's identity tracking. SettingRepo has no
 * written fields, so the stream holds only one int id per instance. write records the object and
 * emits its id; read builds a new SettingRepo for an unseen id or returns the instance already
 * built for a repeated one. CREATOR and writeToParcel each start a fresh IdentityCollection, so
 * sharing is tracked only within one parcel operation.
 */
package norsavio.baedaltong.season2.app.ui.setting

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

@Suppress("unused")
class `SettingRepo$$Parcelable`(private val repo: SettingRepo) : Parcelable, ParcelWrapper<SettingRepo> {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(repo, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): SettingRepo = repo

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`SettingRepo$$Parcelable`> = object : Parcelable.Creator<`SettingRepo$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `SettingRepo$$Parcelable` = `SettingRepo$$Parcelable`(read(parcel, IdentityCollection()))

            override fun newArray(size: Int): Array<`SettingRepo$$Parcelable`?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun write(repo: SettingRepo, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            // -1 means the object is not yet recorded; put then assigns a new id and returns it.
            val existingId = identityMap.getKey(repo)
            if (existingId != -1) {
                parcel.writeInt(existingId)
            } else {
                parcel.writeInt(identityMap.put(repo))
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): SettingRepo {
            val id = parcel.readInt()
            if (identityMap.containsKey(id)) {
                // A reserved id belongs to an object that is still being built, so meeting it
                // again means a reference loop that cannot be resolved.
                if (identityMap.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return identityMap.get<SettingRepo>(id)
                }
            } else {
                val tempId = identityMap.reserve()
                val entity = SettingRepo()
                identityMap.put(tempId, entity)
                identityMap.put(id, entity)
                return entity
            }
        }
    }
}
