/*
 * Runs one crypto operation on an untyped argument array, with the operation chosen by the kind
 * given at construction. Kinds 0 and 2 forward algorithm, string and options to b_2.a. Kind 1
 * hashes an input buffer into an output buffer. Any other kind fills its output buffer with bytes
 * from the module's SecureRandom. Array positions and casts must match the branch, or a cast
 * fails.
 */
package app.crypto.util

import buffers.TypedBuffer

import expo.modules.crypto.DigestAlgorithm
import expo.modules.crypto.DigestOptions

import java.security.MessageDigest
import java.security.SecureRandom

import kotlin.jvm.functions.Function1

class DigestFunction(val cryptoModule: expo.modules.crypto.b_2, val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(args: Any?): Any? {
        val params = args as Array<*>
        return when (kind) {
            0 -> expo.modules.crypto.b_2.a(cryptoModule, params[0] as DigestAlgorithm?, params[1] as String?, params[2] as DigestOptions?)
            1 -> {
                val algorithm = params[0] as DigestAlgorithm
                val output = params[1] as TypedBuffer
                val input = params[2] as TypedBuffer
                // getInstance throws NoSuchAlgorithmException when the JVM has no digest under
                // algorithm.value.
                val messageDigest = MessageDigest.getInstance(algorithm.value)
                messageDigest.update(input.toDirectBuffer())
                // A 32-byte digest written into a 16-byte output keeps only its first 16 bytes.
                val digest = messageDigest.digest()
                // Writes no more bytes than the output buffer holds
                output.write(digest, 0, minOf(digest.size, output.length()))
                Unit
            }
            2 -> expo.modules.crypto.b_2.a(cryptoModule, params[0] as DigestAlgorithm?, params[1] as String?, params[2] as DigestOptions?)
            else -> {
                val output = params[0] as TypedBuffer
                // The array is sized to the output, so a zero-length buffer gets zero random
                // bytes.
                val bytes = ByteArray(output.length())
                (cryptoModule.a.value as SecureRandom).nextBytes(bytes)
                output.write(bytes, 0, output.length())
                Unit
            }
        }
    }
}
