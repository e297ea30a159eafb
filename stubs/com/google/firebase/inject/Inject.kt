// Stand-in for Firebase's injection provider: hands out a value on demand.
package com.google.firebase.inject

fun interface Provider<T> {
    fun get(): T
}
