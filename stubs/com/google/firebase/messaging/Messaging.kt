// Stand-in for minified Firebase helpers: a metrics builder with its fields, also made from four providers; the helper that handles a message intent (f_2) and the deduplicator of requests in flight (h_2).
package com.google.firebase.messaging

class s(val kind: Int, val flag: Boolean) {
    @JvmField var i: Any? = null
    @JvmField var v: Any? = null
    @JvmField var w: Any? = null
    @JvmField var e: Any? = null

    constructor(i: Any?, v: Any?, w: Any?, e: Any?, kind: Int) : this(kind, false) {
        this.i = i
        this.v = v
        this.w = w
        this.e = e
    }
}

class f_2 {
    val handled = mutableListOf<android.content.Intent>()

    fun a(intent: android.content.Intent) {
        handled += intent
    }
}

class h_2 {
    @JvmField val b = pending.RequestMap()
}
