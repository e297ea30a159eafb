// Stand-in for Google Play services' availability check; it answers success (0).
package com.google.android.gms.common

import android.content.Context

open class GoogleApiAvailability {
    open fun isGooglePlayServicesAvailable(context: Context): Int = 0

    companion object {
        private val instance = GoogleApiAvailability()
        @JvmStatic fun getInstance(): GoogleApiAvailability = instance
    }
}
