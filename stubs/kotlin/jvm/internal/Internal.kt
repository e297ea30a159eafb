// Stand-in for the minified Kotlin stdlib type reference (kotlin.jvm.internal), handing on to the real stdlib; and a minified view holder named into this package, with its container (a view group, kept untyped: this package loads outside Robolectric's sandbox) and two metrics.
package kotlin.jvm.internal

import kotlin.reflect.KClass

/** A type reference over a real type; a gives its text by Java class name, primitives as wrappers when asked. */
class L_2(private val type: kotlin.reflect.KType) : kotlin.reflect.KType by type {
    fun a(convertPrimitiveToWrapper: Boolean): String {
        val kClass = type.classifier as? KClass<*>
        val name = kClass?.let { if (convertPrimitiveToWrapper) it.javaObjectType.name else it.java.name } ?: type.classifier.toString()
        val arguments = if (type.arguments.isEmpty()) "" else type.arguments.joinToString(", ", "<", ">")
        return name + arguments + if (type.isMarkedNullable) "?" else ""
    }
}

class A_2(val container: Any) {
    var primaryMetric = 0
    var secondaryMetric = 0
}
