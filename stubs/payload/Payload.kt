// Stand-in for a minified data transport request body and the server's reply.
package payload

import java.io.BufferedReader
import org.json.JSONObject

class RequestBody(val requests: List<Any?>)

class ServerResponse(val waitMillis: Long) {
    companion object {
        // The reply is a JSON object; nextRequestWaitMillis may be missing (0).
        fun parse(reader: BufferedReader): ServerResponse =
            ServerResponse(JSONObject(reader.readText()).optLong("nextRequestWaitMillis", 0L))
    }
}
