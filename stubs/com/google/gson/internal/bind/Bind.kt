// Stand-in for the JSON library's tree writer and reader (minified names) and the tree type adapter that holds its Gson.
package com.google.gson.internal.bind

import com.google.gson.Gson
import com.google.gson.n
import java.io.Reader

class TreeTypeAdapter<T>(@JvmField val c: Gson)

/** Collects the element written into it. */
class f_2 {
    var element: n? = null

    fun p0(): n = element ?: throw IllegalStateException("Expected one JSON element but was none")
}

/** Reads a tree: a stack of elements with its path names and indices. */
class d_2(val input: Reader) {
    @JvmField var d0: Array<Any?> = arrayOfNulls(32)
    @JvmField var e0 = 0
    @JvmField var f0: Array<String?> = arrayOfNulls(32)
    @JvmField var g0 = IntArray(32)

    fun I0(element: Any?) {
        d0[e0++] = element
    }

    companion object {
        /** The reader a tree reader is made with; nothing is read from it. */
        @JvmField
        val h0: Reader = object : Reader() {
            override fun read(buffer: CharArray, offset: Int, length: Int): Int = throw AssertionError()

            override fun close() = throw AssertionError()
        }
    }
}
