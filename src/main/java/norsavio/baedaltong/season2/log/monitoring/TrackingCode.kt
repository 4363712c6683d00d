/*
 * An immutable, parcelable record for one tracking code entry; only index is required, and the
 * text fields default to empty strings.
 */
package norsavio.baedaltong.season2.log.monitoring

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TrackingCode(val index: Int, val title: String = "", val content: String = "", val timeStamp: String = "", val type: String = "") : Parcelable
