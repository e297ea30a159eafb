// Stand-in for a minified Play services helper (com.google.android.gms.internal.auth): a throwable's header line.
package com.google.android.gms.internal.auth

interface o_2 {
  companion object {
    // The throwable's class name and message, as its first stack trace line shows them.
    @JvmStatic fun i(throwable: Throwable): String = throwable.toString()
  }
}
