/*
 * Lets a SignUpStartRepo cross an Android Parcel using the same identity scheme as the other repo
 * wrappers. Only pwdCheck and isUserIdUsable are written. On read, the constructor builds
 * preSignUpUser again with its preset values, so changes made to it do not come back.
 */
package norsavio.baedaltong.season2.app.ui.signup.repo

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `SignUpStartRepo$$Parcelable`(private val repo: SignUpStartRepo)
    : Parcelable, ParcelWrapper<SignUpStartRepo> {


    override fun getParcel(): SignUpStartRepo {
        return repo
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        `SignUpStartRepo$$Parcelable`.write(repo,
                                      parcel, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`SignUpStartRepo$$Parcelable`> = object : Parcelable.Creator<`SignUpStartRepo$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `SignUpStartRepo$$Parcelable` {
                return `SignUpStartRepo$$Parcelable`(`SignUpStartRepo$$Parcelable`.read(
                                                                    parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`SignUpStartRepo$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(repo: SignUpStartRepo,
                  parcel: Parcel, flags: Int,
                  identityMap: IdentityCollection) {

            // -1 marks an instance not yet written in this pass. A repeat is written as its key
            // alone.
            val identity = identityMap.getKey(repo)
            if (identity != -1) {
                parcel.writeInt(identity)
            } else {
                parcel.writeInt(identityMap.put(repo))
                // pwdCheck goes first, then the flag as 1 or 0. Read takes them in that order.
                parcel.writeString(repo.pwdCheck)
                parcel.writeInt(if (repo.isUserIdUsable) 1 else 0)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel,
                 identityMap: IdentityCollection): SignUpStartRepo {
            val identity = parcel.readInt()
            // A key seen before in this read returns that instance. If its slot is still reserved,
            // the instance is unfinished and read throws.
            if (identityMap.containsKey(identity)) {
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException(
                            "An instance loop was detected whild building Parcelable and deseralization cannot continue." +
                                    "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get(identity) as SignUpStartRepo
            }
            // The new repo is registered under a reserved slot first, then under the parcel's key
            // once it is filled. This makes later repeats of that key return this object.
            val id = identityMap.reserve()
            val repo = SignUpStartRepo()

            identityMap.put(id, repo)
            repo.pwdCheck = parcel.readString()
            // Any int other than 1 reads as false.
            repo.isUserIdUsable = parcel.readInt() == 1
            identityMap.put(identity, repo)
            return repo
        }

    }
}
