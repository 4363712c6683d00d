/*
 * Lets a SignUpFinishRepo cross an Android Parcel using the same identity scheme as the other repo
 * wrappers. Each top-level write or read starts a fresh IdentityCollection, and a repeated
 * instance is written as its key alone. Fields go as certNumber, then preSignUpUser, then the
 * request flag, and read must keep that order.
 */
package norsavio.baedaltong.season2.app.ui.signup.repo

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

import norsavio.baedaltong.season2.app.model.`UserInfo$$Parcelable`

open class `SignUpFinishRepo$$Parcelable`(private val repo: SignUpFinishRepo)
    : Parcelable, ParcelWrapper<SignUpFinishRepo> {


    override fun getParcel(): SignUpFinishRepo {
        return repo
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        `SignUpFinishRepo$$Parcelable`.write(repo,
                                      parcel, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`SignUpFinishRepo$$Parcelable`> = object : Parcelable.Creator<`SignUpFinishRepo$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `SignUpFinishRepo$$Parcelable` {
                return `SignUpFinishRepo$$Parcelable`(`SignUpFinishRepo$$Parcelable`.read(
                                                                    parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`SignUpFinishRepo$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(repo: SignUpFinishRepo,
                  parcel: Parcel, flags: Int,
                  identityMap: IdentityCollection) {

            // -1 marks an instance not yet written in this pass. A known instance is written as
            // its key only.
            val identity = identityMap.getKey(repo)
            if (identity != -1) {
                parcel.writeInt(identity)
            } else {
                // The new key comes first so read can tell a fresh instance from a repeat.
                parcel.writeInt(identityMap.put(repo))
                parcel.writeString(repo.certNumber)
                // preSignUpUser is lateinit, so write throws if it was never assigned.
                `UserInfo$$Parcelable`.write(repo.preSignUpUser, parcel, flags, identityMap)
                parcel.writeInt(if (repo.isRequestCertNumber) 1 else 0)

            }
        }

        @JvmStatic
        fun read(parcel: Parcel,
                 identityMap: IdentityCollection): SignUpFinishRepo {
            val identity = parcel.readInt()
            // A known key returns the instance built earlier. A key whose slot is still reserved
            // means that instance is unfinished, so read stops with an exception.
            if (identityMap.containsKey(identity)) {
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException(
                            "An instance loop was detected whild building Parcelable and deseralization cannot continue." +
                                    "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get(identity) as SignUpFinishRepo
            }
            // The new repo is registered under a reserved slot before its fields are read. Once it
            // is filled, it is also stored under the key from the parcel, so later repeats of that
            // key return this same object.
            val id = identityMap.reserve()
            val repo = SignUpFinishRepo()

            identityMap.put(id, repo)
            repo.certNumber = parcel.readString()
            repo.preSignUpUser = `UserInfo$$Parcelable`.read(parcel, identityMap)
            repo.isRequestCertNumber = parcel.readInt() == 1
            identityMap.put(identity, repo)
            return repo
        }

    }
}
