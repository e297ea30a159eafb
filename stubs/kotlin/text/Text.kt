// Stand-in for the Java String.concat call as Kotlin code sees it, handing on to the real string concatenation.
package kotlin.text

fun String.concat(other: String): String = this + other
