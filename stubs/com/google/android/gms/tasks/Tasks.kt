// Stand-in for Google Play services' task API (host service side).
package com.google.android.gms.tasks

abstract class Task<T> {
    abstract val isSuccessful: Boolean
}

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
