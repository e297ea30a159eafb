// Stand-in for React Native's networking client holder (minified): the factory in use and fresh client builders; and a minified Kotlin class lookup.
package com.google.android.gms.internal.measurement

import Ef.K_2
import android.content.Context
import z5.j_2

object E1_2 {
    /** The factory the networking module makes its client with. */
    @JvmField var c: j_2? = null

    /** A builder with the networking module's defaults. */
    @JvmStatic fun m(context: Context): K_2.Builder = K_2.Builder()
}

object G1_2 {
    /** The Kotlin class of a Java class. */
    @JvmStatic fun i(jClass: Class<*>): kotlin.reflect.KClass<*> = jClass.kotlin

    /** The Java class of a class handle. */
    @JvmStatic fun f(type: reflection.ClassHandle): Class<*> = type.kClass.java
}
