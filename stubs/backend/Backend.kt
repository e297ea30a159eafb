// Stand-in for a minified data transport backend: its settings and the response it builds.
package backend

import java.net.URL

data class BackendResponse(val code: Int, val redirectUrl: URL?, val waitMillis: Long, val flags: Int)

class RequestEncoder(@JvmField val d: Any?)

class CctBackend(val encoder: RequestEncoder, val readTimeout: Int)
