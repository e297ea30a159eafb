// Stand-in for Google Play services' clock.
package com.google.android.gms.common.util

interface Clock {
    fun currentTimeMillis(): Long
}
