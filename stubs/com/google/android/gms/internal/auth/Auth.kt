// Stand-in for a minified Google Play services logging helper, handing on to android.util.Log, and a throwable's header line.
package com.google.android.gms.internal.auth

import android.util.Log

object j_2 {
    fun i(tag: String): String = "TRuntime.$tag"

    fun f(tag: String, message: String, error: Throwable) {
        val t = i(tag)
        if (Log.isLoggable(t, Log.ERROR)) Log.e(t, message, error)
    }

    fun d(tag: String, format: String, arg: Any?) {
        val t = i(tag)
        if (Log.isLoggable(t, Log.DEBUG)) Log.d(t, String.format(format, arg))
    }
}

interface o_2 {
  companion object {
    // The throwable's class name and message, as its first stack trace line shows them.
    @JvmStatic fun i(throwable: Throwable): String = throwable.toString()
  }
}
