/*
 * Supplies a class reference for one digest argument type, picked by kind and passed through
 * C_2.e. The types are DigestAlgorithm, String, DigestOptions or TypedBuffer. The companion holds
 * ten shared instances, one for each kind from 0 to 9, so callers can reuse them.
 */
package app.crypto.util

import buffers.TypedBuffer

import expo.modules.crypto.DigestAlgorithm
import expo.modules.crypto.DigestOptions

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.C_2

// Yields the class reference for one digest argument, chosen by kind.
class ClassRefSupplier(val kind: Int) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        0 -> C_2.e(DigestAlgorithm::class.java)
        1 -> C_2.e(String::class.java)
        2 -> C_2.e(DigestOptions::class.java)
        3 -> C_2.e(DigestAlgorithm::class.java)
        4 -> C_2.e(String::class.java)
        5 -> C_2.e(DigestOptions::class.java)
        6 -> C_2.e(TypedBuffer::class.java)
        7 -> C_2.e(DigestAlgorithm::class.java)
        // Kind 9, any higher kind and any negative kind all fall to the TypedBuffer branch.
        8 -> C_2.e(TypedBuffer::class.java)
        else -> C_2.e(TypedBuffer::class.java)
    }

    companion object {
        val algorithmClass = ClassRefSupplier(0)
        val stringClass = ClassRefSupplier(1)
        val optionsClass = ClassRefSupplier(2)
        val algorithmClassThird = ClassRefSupplier(3)
        val stringClassAgain = ClassRefSupplier(4)
        val optionsClassAgain = ClassRefSupplier(5)
        val bufferClass = ClassRefSupplier(6)
        val algorithmClassFourth = ClassRefSupplier(7)
        val bufferClassAgain = ClassRefSupplier(8)
        val bufferClassFallback = ClassRefSupplier(9)
    }
}
