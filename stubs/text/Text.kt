// Stand-in for a minified media library's subtitle cue list, and a joiner of text parts.
package text

class Subtitles(val cues: List<String>, val timeUs: Long)

class PartJoiner(val separator: String) {
    companion object {
        fun asText(part: Any?): CharSequence = part as? CharSequence ?: part.toString()
    }
}
