/*
 * Wraps a ShopFragmentRepo so it can pass through an Android Parcel using the Parceler runtime.
 * Writing records an identity id and then the nested shop detail object. Reading reverses that
 * order and uses the identity map to reuse instances it has already read and to detect instance
 * loops. Only the shop detail model crosses the parcel; no other repo field is written or
 * restored.
 */
package norsavio.baedaltong.season2.app.ui.shop.detail.repo

import android.os.Parcel
import android.os.Parcelable
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException
import org.parceler.ParcelIdentityMap
import norsavio.baedaltong.season2.app.model.`ShopDetailObject$$Parcelable`

/**
 * Parcelable wrapper for ShopFragmentRepo. Each write and each createFromParcel starts a fresh ParcelIdentityMap
 * identity map.
 */
class `ShopFragmentRepo$$Parcelable`(
        private val shopFragmentRepo: ShopFragmentRepo
) : Parcelable, ParcelWrapper<ShopFragmentRepo> {

    override fun writeToParcel(parcel: Parcel, i: Int) {
        write(shopFragmentRepo, parcel, i, ParcelIdentityMap())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getParcel(): ShopFragmentRepo {
        return shopFragmentRepo
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`ShopFragmentRepo$$Parcelable`?> = object : Parcelable.Creator<`ShopFragmentRepo$$Parcelable`?> {
            override fun createFromParcel(parcel: Parcel) = fromParcel(parcel)

            override fun newArray(i: Int) = newRepoArray(i)

            private fun fromParcel(parcel: Parcel) =
                    `ShopFragmentRepo$$Parcelable`(read(parcel, ParcelIdentityMap()))

            // newArray must return an array of i entries, all of them null.
            private fun newRepoArray(i: Int): Array<`ShopFragmentRepo$$Parcelable`?>? {
                return arrayOfNulls(i)
            }
        }

        @JvmStatic
        fun write(repo: ShopFragmentRepo, parcel: Parcel, i: Int, identityMap: ParcelIdentityMap) {
            // An id other than -1 means this repo was already written under the same map, so only
            // that id goes into the parcel as a back-reference and its contents are not written
            // again.
            val id = identityMap.getId(repo)
            if (id != -1

            ) parcel.writeInt(id)
            else {
                // The new id is written before the nested object, because read takes the int first
                // and then the object; the two orders must stay in step.
                val newId = identityMap.put(repo)
                parcel.writeInt(newId)

                `ShopDetailObject$$Parcelable`.write(repo.shopDetailObjectModel, parcel, i, identityMap)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: ParcelIdentityMap): ShopFragmentRepo {
            val id = parcel.readInt()
            lateinit var repo: ShopFragmentRepo
            // Throws ParcelerRuntimeException when isInProgress reports true for this id; otherwise the
            // existing instance from get is reused.
            if (identityMap.containsId(id)) {
                if (identityMap.isInProgress(id)) throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                else repo = identityMap.get<ShopFragmentRepo>(id)
            } else {
                // The fresh instance is registered under a reserved id before the nested object is
                // read. It is then stored again under the parcel's own id, so later
                // back-references carrying that id resolve to this same repo.
                val newId = identityMap.reserveId()
                repo = ShopFragmentRepo()
                identityMap.put(newId, repo)

                repo.shopDetailObjectModel = `ShopDetailObject$$Parcelable`.read(parcel, identityMap)

                identityMap.put(id, repo)
            }
            return repo
        }
    }
}
