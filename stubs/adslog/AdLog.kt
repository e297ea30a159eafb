// Stand-in for the ads SDK's logger, handing on to android.util.Log.
package adslog

import android.util.Log

object AdLog {
    fun debug(message: String) {
        Log.d("Ads", message)
    }

    fun error(message: String, throwable: Throwable?) {
        Log.e("Ads", message, throwable)
    }
}
