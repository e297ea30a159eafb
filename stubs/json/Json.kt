// Stand-in for a minified JSON encoder: encoders by class, written to a Writer.
package json

import encoding.EncodingException
import java.io.Writer
import org.json.JSONObject

fun interface ObjectEncoder {
    fun encode(value: Any, writer: JsonWriter)
}

class EncoderConfig(
    val objectEncoders: Map<Class<*>, ObjectEncoder>,
    val valueEncoders: Map<Class<*>, (Any) -> String>,
    val defaultEncoder: ObjectEncoder?,
    val ignoreNulls: Boolean,
)

class JsonWriter(
    val output: Writer,
    private val objectEncoders: Map<Class<*>, ObjectEncoder>,
    private val valueEncoders: Map<Class<*>, (Any) -> String>,
    private val defaultEncoder: ObjectEncoder?,
    private val ignoreNulls: Boolean,
) {
    private var first = true

    fun write(value: Any?): JsonWriter {
        when (value) {
            null -> output.write("null")
            is String -> output.write(JSONObject.quote(value))
            is Number, is Boolean -> output.write(value.toString())
            is Map<*, *> -> {
                output.write("{")
                first = true
                for ((k, v) in value) add(k.toString(), v)
                output.write("}")
            }
            is Iterable<*> -> {
                output.write("[")
                value.forEachIndexed { i, v -> if (i > 0) output.write(","); write(v) }
                output.write("]")
            }
            else -> {
                val valueEncoder = valueEncoders[value.javaClass]
                val encoder = objectEncoders[value.javaClass] ?: defaultEncoder
                when {
                    valueEncoder != null -> output.write(JSONObject.quote(valueEncoder(value)))
                    encoder != null -> {
                        output.write("{")
                        first = true
                        encoder.encode(value, this)
                        output.write("}")
                    }
                    else -> throw EncodingException("Couldn't find encoder for type " + value.javaClass.name)
                }
            }
        }
        return this
    }

    // Adds one field to the object being written.
    fun add(name: String, value: Any?): JsonWriter {
        if (value == null && ignoreNulls) return this
        if (!first) output.write(",")
        first = false
        output.write(JSONObject.quote(name) + ":")
        val outer = first
        write(value)
        first = outer
        return this
    }

    fun finish() {
        output.flush()
    }
}
