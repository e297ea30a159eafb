// Stand-in for Expo's JNI function bodies (host runtime side).
package expo.modules.kotlin.jni

fun interface JNIFunctionBody {
    fun invoke(args: Array<Any?>): Any?
}

fun interface JNINoArgsFunctionBody {
    fun invoke(): Any?
}
