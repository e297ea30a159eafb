// Stand-in for Expo's crypto module (expo-crypto): string digests and random bytes through java.security.
package expo.modules.crypto

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

enum class DigestAlgorithm(val value: String) {
    MD5("MD5"), SHA1("SHA-1"), SHA256("SHA-256"), SHA384("SHA-384"), SHA512("SHA-512")
}

class DigestOptions(val encoding: Encoding = Encoding.HEX) {
    enum class Encoding { HEX, BASE64 }
}

class b_2 {
    val a: Lazy<SecureRandom> = lazy { SecureRandom() }

    companion object {
        // Digests the string's UTF-8 bytes and encodes the digest as the options ask (hex by default).
        @JvmStatic
        fun a(module: b_2, algorithm: DigestAlgorithm?, data: String?, options: DigestOptions?): String {
            val digest = MessageDigest.getInstance(algorithm!!.value).digest(data!!.toByteArray(Charsets.UTF_8))
            return when (options?.encoding ?: DigestOptions.Encoding.HEX) {
                DigestOptions.Encoding.BASE64 -> Base64.getEncoder().encodeToString(digest)
                DigestOptions.Encoding.HEX -> digest.joinToString("") { "%02x".format(it) }
            }
        }
    }
}
