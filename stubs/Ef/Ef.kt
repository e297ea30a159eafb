// Stand-in for the HTTP client (OkHttp, minified): a client made from a builder's settings.
package Ef

import java.net.InetAddress
import java.util.concurrent.TimeUnit

/** Resolves a host name to its addresses. */
interface s {
    fun lookup(hostname: String): List<InetAddress>
}

/** The HTTP client, with the connect timeout and resolver of the builder it was made from. */
class K_2(builder: Builder) {
    val connectTimeoutMillis = builder.connectTimeoutMillis
    val dns: s? = builder.l

    class Builder {
        var connectTimeoutMillis = 10_000L
        /** The resolver. */
        @JvmField var l: s? = null
        /** State cached for the current resolver. */
        @JvmField var B: Any? = null

        /** Sets the connect timeout. */
        fun b(timeout: Long, unit: TimeUnit): Builder {
            connectTimeoutMillis = unit.toMillis(timeout)
            return this
        }
    }
}
