/*
 * Carries a user's account summary (coupon, point, order and review counts with their maximums,
 * current grade, a list of card strings and a result code) between Android components as a
 * Parcelable. The seven ints, the string list and resultCode are written in declaration order and
 * read back in that same order by CREATOR. Adding or reordering a field therefore needs the same
 * change in both methods.
 */
package norsavio.baedaltong.season2.app.model

import android.os.Parcel
import android.os.Parcelable

/**
 * resultCode is the only mutable field, and it defaults to "1" when the constructor omits it.
 */
data class MyBdtongInfoItem(
    val coupon_count: Int,
    val point: Int,
    val point_max: Int,
    val order_count: Int,
    val order_count_max: Int,
    val current_grade: Int,
    val review_count: Int,
    val registered_1s_cards: List<String>,
    var resultCode: String = "1"
): Parcelable {

    companion object CREATOR : Parcelable.Creator<MyBdtongInfoItem> {
        override fun createFromParcel(parcel: Parcel): MyBdtongInfoItem {
            return MyBdtongInfoItem(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.createStringArrayList(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MyBdtongInfoItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(coupon_count)
        parcel.writeInt(point)
        parcel.writeInt(point_max)
        parcel.writeInt(order_count)
        parcel.writeInt(order_count_max)
        parcel.writeInt(current_grade)
        parcel.writeInt(review_count)
        parcel.writeStringList(registered_1s_cards)
        parcel.writeString(resultCode)
    }

    override fun describeContents(): Int {
        return 0
    }
}
