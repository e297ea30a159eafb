// Stand-in for Google Play services' argument checks.
package com.google.android.gms.common.internal

object Preconditions {
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException("null reference")

    fun <T> checkNotNull(value: T?, message: Any): T = value ?: throw NullPointerException(message.toString())

    fun checkNotEmpty(value: String?, message: Any): String {
        if (value.isNullOrEmpty()) throw IllegalArgumentException(message.toString())
        return value
    }

    fun checkArgument(condition: Boolean, format: String, vararg args: Any?) {
        if (!condition) throw IllegalArgumentException(String.format(format, *args))
    }
}
