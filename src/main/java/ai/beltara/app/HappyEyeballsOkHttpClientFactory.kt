/*
 * Supplies the networking module's HTTP client: a builder from E1_2.m is given CONNECT_TIMEOUT_MS
 * and a CachingFallbackDns resolver, then wrapped in K_2. The resolver asks the system for
 * addresses, orders IPv4 before IPv6, and stores each non-empty answer per hostname with a
 * timestamp in shared preferences. When live lookup fails or comes back empty, it answers from
 * that store if the entry is at most seven days old; otherwise it throws UnknownHostException.
 */
package ai.beltara.app

import Ef.K_2
import Ef.s
import android.content.Context
import com.google.android.gms.internal.measurement.E1_2
import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import z5.j_2

/**
 * Builds the networking module's HTTP client with a short connect timeout and
 * a DNS resolver that falls back to the last addresses that resolved
 * successfully.
 *
 *  1. Connect timeout of [CONNECT_TIMEOUT_MS] per attempt.
 *
 *  2. Last-known-good DNS fallback: a resolver that tries live DNS first,
 *     then falls back to a persisted address list if live resolution throws
 *     UnknownHostException or returns nothing.
 */
class HappyEyeballsOkHttpClientFactory(private val context: Context) : j_2 {
  override fun createNewNetworkModuleClient(): K_2 {
    val builder = E1_2.m(context)
    builder.b(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
    // A new resolver is made per client, but every instance opens the same private preferences
    // file through the application context, so cached addresses outlive each client and the
    // process.
    val happyEyeballsDns = CachingFallbackDns(context.applicationContext)
    // Clear the builder's cached state when the resolver changes.
    if (happyEyeballsDns != builder.l) {
      builder.B = null
    }
    builder.l = happyEyeballsDns
    return K_2(builder)
  }

  /**
   * Caches the last successful DNS resolution per-hostname to disk so a
   * transient live-DNS failure can still resolve to something immediately.
   * Conservative: never returns an address older than [MAX_AGE_MS] to avoid
   * going stale forever.
   */
  class CachingFallbackDns(context: Context) : s {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun lookup(hostname: String): List<InetAddress> {
      try {
        val live = try {
          InetAddress.getAllByName(hostname).toList()
        } catch (e: NullPointerException) {
          // Treat a NullPointerException from the system resolver as a failed
          // lookup so the fallback below runs.
          throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply { initCause(e) }
        }
        // An empty live answer is neither stored nor returned here; control falls out of the try
        // to the cache lookup after it.
        if (live.isNotEmpty()) {
          val ordered = ipv4First(live)
          persist(hostname, ordered)
          return ordered
        }
      } catch (e: UnknownHostException) {
        // With nothing cached, rethrow the original failure.
        val cached = loadFresh(hostname)
        if (cached.isEmpty()) throw e
        return cached
      }
      val cached = loadFresh(hostname)
      if (cached.isEmpty()) {
        throw UnknownHostException("Unable to resolve host \"$hostname\": empty result")
      }
      return cached
    }

    private fun persist(hostname: String, addresses: List<InetAddress>) {
      val joined = addresses.mapNotNull { it.hostAddress }.joinToString(",")
      // If no address has a literal form, the previous entry is kept rather than replaced by an
      // empty one.
      if (joined.isEmpty()) return
      prefs.edit().putString(ipsKey(hostname), joined).putLong(tsKey(hostname), System.currentTimeMillis()).apply()
    }

    /** Cached addresses for [hostname], or an empty list when none are stored or they are too old. */
    private fun loadFresh(hostname: String): List<InetAddress> {
      val ts = prefs.getLong(tsKey(hostname), 0L)
      // A missing timestamp reads as 0 and counts as no entry; with MAX_AGE_MS at 604,800,000 ms,
      // an entry written eight days ago is ignored, though it stays stored.
      if (ts == 0L || System.currentTimeMillis() - ts > MAX_AGE_MS) return emptyList()
      val joined = prefs.getString(ipsKey(hostname), null) ?: return emptyList()
      // Each part is parsed on its own, so one unparsable part is dropped while the others are
      // kept.
      return joined.split(",").mapNotNull { host ->
        try { InetAddress.getByName(host.trim()) } catch (e: UnknownHostException) { null }
      }
    }

    /** Prefer IPv4 when both families are returned. */
    private fun ipv4First(addresses: List<InetAddress>): List<InetAddress> {
      // Lists of zero or one address are returned unchanged; otherwise each family keeps its
      // original relative order.
      if (addresses.size < 2) return addresses
      val ipv4 = ArrayList<InetAddress>()
      val ipv6 = ArrayList<InetAddress>()
      for (addr in addresses) {
        if (addr is Inet4Address) {
          ipv4.add(addr)
        } else {
          ipv6.add(addr)
        }
      }
      return ipv4 + ipv6
    }

    private fun ipsKey(host: String) = "ips_$host"

    private fun tsKey(host: String) = "ts_$host"

    companion object {
      private const val PREFS_NAME = "okhttp_dns_lkg_cache"

      /** Don't trust a last-known-good address indefinitely. */
      private val MAX_AGE_MS = TimeUnit.DAYS.toMillis(7)
    }
  }

  companion object {
    private const val CONNECT_TIMEOUT_MS = 8_000L
  }
}
