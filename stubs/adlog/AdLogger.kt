// Stand-in for the ads SDK's logger, handing on to android.util.Log, also under its other name.
package adlog

object AdLogger {
    fun warn(message: String) {
        android.util.Log.w("Ads", message)
    }
}

object AdLog {
    fun error(message: String, error: Throwable?) {
        android.util.Log.e("Ads", message, error)
    }
}
