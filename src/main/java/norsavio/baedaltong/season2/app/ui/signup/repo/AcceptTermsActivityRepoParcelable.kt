/*
 * Lets an AcceptTermsActivityRepo cross an Android Parcel. writeToParcel and CREATOR each start a
 * fresh IdentityCollection and hand off to the companion write and read, which must take the
 * fields in the same order. An instance already recorded in the collection is written as its key
 * alone, so a repeated object comes back as one shared object.
 */
package norsavio.baedaltong.season2.app.ui.signup.repo

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

import norsavio.baedaltong.season2.app.model.`UserInfo$$Parcelable`

open class `AcceptTermsActivityRepo$$Parcelable`(private val repo: AcceptTermsActivityRepo)
    : Parcelable, ParcelWrapper<AcceptTermsActivityRepo> {


    override fun getParcel(): AcceptTermsActivityRepo {
        return repo
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        `AcceptTermsActivityRepo$$Parcelable`.write(repo,
                                      parcel, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`AcceptTermsActivityRepo$$Parcelable`> = object : Parcelable.Creator<`AcceptTermsActivityRepo$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `AcceptTermsActivityRepo$$Parcelable` {
                return `AcceptTermsActivityRepo$$Parcelable`(`AcceptTermsActivityRepo$$Parcelable`.read(
                                                                    parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`AcceptTermsActivityRepo$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(repo: AcceptTermsActivityRepo,
                  parcel: Parcel, flags: Int,
                  identityMap: IdentityCollection) {

            // getKey gives -1 for an instance not yet recorded in this pass. For any other
            // instance only its existing key is written, and read returns the object it already
            // built.
            val identity = identityMap.getKey(repo)
            if (identity != -1) {
                parcel.writeInt(identity)
            } else {
                // put records the repo and returns its new key. The key is written first so read
                // can tell a new instance from a repeated one.
                parcel.writeInt(identityMap.put(repo))
                parcel.writeInt(if (repo.isCheckUsePersonalInfo) 1 else 0)
                `UserInfo$$Parcelable`.write(repo.userInfo, parcel, flags, identityMap)
                // This flag is taken from userInfo, so its value is also inside the UserInfo
                // written just above.
                parcel.writeInt(if (repo.isCheckReceiveEventPush) 1 else 0)
                parcel.writeInt(if (repo.isCheckUseService) 1 else 0)
                parcel.writeInt(if (repo.isCheckAboveFourteenYears) 1 else 0)

            }
        }

        @JvmStatic
        fun read(parcel: Parcel,
                 identityMap: IdentityCollection): AcceptTermsActivityRepo {
            val identity = parcel.readInt()
            // A known key means the instance was met earlier in this read. If its slot is still
            // only reserved, that instance is still being built, and read stops with an exception.
            if (identityMap.containsKey(identity)) {
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException(
                            "An instance loop was detected whild building Parcelable and deseralization cannot continue." +
                                    "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get(identity) as AcceptTermsActivityRepo
            }
            val id = identityMap.reserve()
            val repo = AcceptTermsActivityRepo()

            identityMap.put(id, repo)
            // Any int other than 1 reads as false.
            repo.isCheckUsePersonalInfo = parcel.readInt() == 1
            repo.userInfo = `UserInfo$$Parcelable`.read(parcel, identityMap)
            // This must follow the userInfo read, because this setter writes into userInfo and the
            // lateinit property throws if it is still unset.
            repo.isCheckReceiveEventPush = parcel.readInt() == 1
            repo.isCheckUseService = parcel.readInt() == 1
            repo.isCheckAboveFourteenYears = parcel.readInt() == 1
            identityMap.put(identity, repo)
            return repo
        }

    }
}
