// Stand-in for the analytics SDK's minified API client: its config (clock H, serializer b) and the batch request it fills (d), written as JSON.
package U9

import com.posthog.internal.PostHogBatchEvent
import java.io.Writer
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

class Clock {
    fun b(): Date = Date()
}

/** Writes a batch as its JSON object. */
class JsonWriter {
    fun h(value: Any?, type: Any?, writer: Writer) {
        val event = value as PostHogBatchEvent
        val json = JSONObject().put("api_key", event.apiKey).put("batch", JSONArray(event.batch.map(::JSONObject)))
        event.sentAt?.let { json.put("sent_at", it.time) }
        writer.write(json.toString())
    }
}

class Serializer(@JvmField val a: JsonWriter)

class Config {
    @JvmField val H = Clock()

    fun b() = Serializer(JsonWriter())
}

class j_2(@JvmField val a: Config) {
    /** Puts the API key on the batch. */
    fun d(event: PostHogBatchEvent, apiKey: String) {
        event.apiKey = apiKey
    }
}

/** The type a batch is written as (b). */
class e_2 {
    @JvmField val b: java.lang.reflect.Type = PostHogBatchEvent::class.java
}
