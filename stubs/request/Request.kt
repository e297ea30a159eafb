// Stand-in for a minified data transport HTTP request.
package request

import java.net.URL

class HttpRequest(val url: URL, val body: Any?, val apiKey: String?)
