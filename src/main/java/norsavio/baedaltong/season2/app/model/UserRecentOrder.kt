/*
 * Holds a user's login identity together with an order number and an exit-poll type, and can be
 * written to and rebuilt from an Android Parcel.
 */
package norsavio.baedaltong.season2.app.model

import android.os.Parcel
import android.os.Parcelable

data class UserRecentOrder(
        val userCode : String = "",
        val userId : String = "",
        val userName : String = "",
        val isLoggedIn  : Boolean = false,
        val secretKey : String = "",
        val orderNo : String = "",
        val exitPollType : String = "" // 설문조사 타입
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserRecentOrder> = object : Parcelable.Creator<UserRecentOrder> {
            override fun createFromParcel(parcel: Parcel): UserRecentOrder {
                return UserRecentOrder(parcel)
            }

            override fun newArray(size: Int): Array<UserRecentOrder?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; any non-zero int becomes isLoggedIn = true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userCode)
        parcel.writeString(userId)
        parcel.writeString(userName)
        // Stored as 1 or 0 to pair with the readInt check in the Parcel constructor.
        parcel.writeInt(if (isLoggedIn) 1 else 0)
        parcel.writeString(secretKey)
        parcel.writeString(orderNo)
        parcel.writeString(exitPollType)
    }

    override fun describeContents(): Int {
        return 0
    }

}
