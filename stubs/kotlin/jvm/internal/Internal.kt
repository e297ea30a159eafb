// Stand-in for the minified Kotlin stdlib reflection helpers (kotlin.jvm.internal), handing on to the real stdlib.
package kotlin.jvm.internal

import kotlin.reflect.KClass

object C_2 {
    // The Kotlin class reference of a Java class.
    @JvmStatic fun e(jClass: Class<*>): KClass<*> = jClass.kotlin
}
