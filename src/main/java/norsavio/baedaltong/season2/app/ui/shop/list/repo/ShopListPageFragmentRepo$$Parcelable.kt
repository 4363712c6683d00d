/*
 * Lets a ShopListPageFragmentRepo cross an Android Parcel, carrying only its current page index.
 * writeToParcel and CREATOR each start a new Parceler IdentityCollection and hand off to the
 * static write and read. Those tag each instance with an integer identity, so an instance met
 * twice is written once and read back as the same object.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.repo

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `ShopListPageFragmentRepo$$Parcelable`(
        private val shopListPageFragmentRepo: ShopListPageFragmentRepo
) : Parcelable, ParcelWrapper<ShopListPageFragmentRepo> {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(shopListPageFragmentRepo, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): ShopListPageFragmentRepo {
        return shopListPageFragmentRepo
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<`ShopListPageFragmentRepo$$Parcelable`> = object : Parcelable.Creator<`ShopListPageFragmentRepo$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `ShopListPageFragmentRepo$$Parcelable` {
                val wrapper = `ShopListPageFragmentRepo$$Parcelable`(read(parcel, IdentityCollection()))
                return wrapper
            }

            override fun newArray(size: Int): Array<`ShopListPageFragmentRepo$$Parcelable`?> {
                return arrayOfNulls<`ShopListPageFragmentRepo$$Parcelable`>(size)
            }
        }


        @JvmStatic
        fun write(repo: ShopListPageFragmentRepo, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            // getKey gives -1 for an instance not yet written; a known instance is written as its
            // identity alone, so read must already hold it in the map.
            val existingId = identityMap.getKey(repo)
            if (existingId != -1) {
                parcel.writeInt(existingId)
                return
            } else {
                // The identity comes before the page index, and read takes the two ints in that
                // same order.
                parcel.writeInt(identityMap.put(repo))
                parcel.writeInt(repo.currentPageIndex)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): ShopListPageFragmentRepo {
            val identity = parcel.readInt()
            if (identityMap.containsKey(identity)) {
                // A known identity that is still reserved belongs to an instance whose fields are
                // still being read, which means a reference loop that cannot be resolved.
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return identityMap.get(identity) as ShopListPageFragmentRepo
                }
            } else {
                // Reserving a slot marks the repo as in progress while its field is read. The
                // final put under the written identity lets later references to that identity
                // return this same instance.
                val key = identityMap.reserve()
                val repo = ShopListPageFragmentRepo()
                identityMap.put(key, repo)
                repo.currentPageIndex = parcel.readInt()
                identityMap.put(identity, repo)
                return repo
            }
        }
    }
}
