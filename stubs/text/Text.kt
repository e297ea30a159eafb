// Stand-in for a minified media library's subtitle cue list.
package text

class Subtitles(val cues: List<String>, val timeUs: Long)
