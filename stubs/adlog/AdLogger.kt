// Stand-in for the ads SDK's logger, handing on to android.util.Log.
package adlog

object AdLogger {
    fun warn(message: String) {
        android.util.Log.w("Ads", message)
    }
}
