// Stand-in for minified Firebase helpers: a metrics builder with its fields.
package com.google.firebase.messaging

class s(val kind: Int, val flag: Boolean) {
    @JvmField var i: Any? = null
    @JvmField var v: Any? = null
    @JvmField var w: Any? = null
    @JvmField var e: Any? = null
}
