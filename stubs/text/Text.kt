// Stand-in for a minified media library's subtitle cue list, a joiner of text parts, and a message prefixing.
package text

class Subtitles(val cues: List<String>, val timeUs: Long)

class PartJoiner(val separator: String) {
    companion object {
        fun asText(part: Any?): CharSequence = part as? CharSequence ?: part.toString()
    }
}

object Concat {
    fun prefix(value: Any?, prefix: String): String = prefix + value
}
