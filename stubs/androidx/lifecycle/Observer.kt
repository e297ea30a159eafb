// Stand-in for AndroidX lifecycle's observer of live data.
package androidx.lifecycle

fun interface Observer<T> {
    fun onChanged(value: T)
}
