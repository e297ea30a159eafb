/*
 * Supplies the Kotlin class reference for one digest argument type, picked by kind. The types
 * are DigestAlgorithm, String, DigestOptions or TypedBuffer. The companion holds
 * ten shared instances, one for each kind from 0 to 9, so callers can reuse them.
 */
package app.crypto.util

import buffers.TypedBuffer

import expo.modules.crypto.DigestAlgorithm
import expo.modules.crypto.DigestOptions

import kotlin.jvm.functions.Function0

// Yields the class reference for one digest argument, chosen by kind.
class ClassRefSupplier(val kind: Int) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        0 -> DigestAlgorithm::class
        1 -> String::class
        2 -> DigestOptions::class
        3 -> DigestAlgorithm::class
        4 -> String::class
        5 -> DigestOptions::class
        6 -> TypedBuffer::class
        7 -> DigestAlgorithm::class
        // Kind 9, any higher kind and any negative kind all fall to the TypedBuffer branch.
        8 -> TypedBuffer::class
        else -> TypedBuffer::class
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
