/*
 * Keeps heartbeat dates by day in preferences; the count key holds how many are kept.
 */
package app.heartbeat

import app.preferences.PreferenceKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateKeyedStore {
    fun formatDate(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))

    companion object {
        val countKey = PreferenceKey<Long>("fire-count")
    }
}
