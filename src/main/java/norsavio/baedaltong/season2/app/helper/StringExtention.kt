/*
 * Conversion helpers for strings and numbers: reading flag strings as booleans and back to Y or N,
 * blank checks that accept null, capped count formatting, percent-encoding validation, HTML
 * parsing chosen by API level, and timestamp formatting in a fixed time zone.
 */
package norsavio.baedaltong.season2.app.helper

import android.os.Build
import android.text.Html
import android.text.Spanned
import timber.log.Timber
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

fun String?.isTruthy() = when {
    isNullOrEmpty() -> false
    else -> {
        val value = (this ?: "").trim().lowercase(Locale.getDefault())
        // Example: " Y ", "1" and "TRUE" are truthy, while "yes" is not, since toBoolean accepts
        // only "true" ignoring case.
        value == "y" || value == "1" || value.toBoolean()
    }
}

fun Boolean?.toYesNo() = when (this) {
    true -> "Y"
    else -> "N"
}

fun String?.isNotBlank(): Boolean {
    return this != null && this.isNotEmpty() && !this.isBlank()
}

fun String?.emptyIfBlank() = when {
    isNullOrBlank() -> ""
    else -> this
}

fun String.isBlank(): Boolean {
    // CharSequence 로 호출해 kotlin.text 의 isBlank() 를 사용한다
    return this.isEmpty() || (this as CharSequence).isBlank()
}

fun Int?.formatCount(limit: Int): String {
    return when (this) {
        null -> "0"
        else -> {
            // A negative limit turns the cap off. Example: 1500 with limit 999 gives "999+"; with
            // limit -1 it gives 1500 with locale grouping, such as "1,500".
            val overLimit = limit > -1 && this > limit
            try {
                DecimalFormat("#,##0").format(if (overLimit) limit else this) + (if (overLimit) "+" else "")
            } catch (e: IllegalArgumentException) {
                Timber.e(e)
                "0"
            }
        }
    }
}

fun String?.isPercentEncoded(): Boolean {
    return when {
        this.isNullOrBlank() -> false
        else -> isValidPercentEncoding(this)
    }
}

private fun isValidPercentEncoding(value: String): Boolean {
    val length = value.length
    var index = value.indexOf('%')
    // Each % must be followed by two hex digits. Example: "a%2F" passes; "a%2" fails because the %
    // sits within the last two positions. A string with no % returns true.
    while (index >= 0 && (length - 1 >= index)) {
        if (index >= length - 2) return false
        index++
        if (!value[index].toByte().isHexDigit()) return false
        index++
        if (!value[index].toByte().isHexDigit()) return false
        index = value.indexOf('%', index + 1)
    }
    return true
}

/**
 * Compares ASCII codes for the ranges 0-9, A-F and a-f.
 */
private fun Byte.isHexDigit() =
    this in 48..57 || this in 65..70 || this in 97..102


/**
 * 문자열 -> int 변환 안전 모듈 (null 인경우 0으로 반환)
 */
fun String?.toIntOrZero() = this?.toIntOrNull() ?: 0

fun String.toHtmlSpanned(): Spanned =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            @Suppress("DEPRECATION")
            Html.fromHtml(this)
        } else {
            // From API 24 the flags overload is used; legacy mode keeps block elements separated
            // the same way as the old one-argument call.
            Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
        }

fun formatTimestamp(
    timestamp: Long = Calendar.getInstance().time.time,
    default: String = ""
) = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).apply {
    // The zone is fixed to Asia/Seoul, so the 14-digit result is the same whatever the device time
    // zone.
    timeZone = TimeZone.getTimeZone("Asia/Seoul")
}.format(timestamp) ?: default
