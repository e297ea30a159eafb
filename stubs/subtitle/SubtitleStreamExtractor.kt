// Stand-in for the media library's extractor of a subtitle stream through its parser.
package subtitle

class SubtitleStreamExtractor(val parser: Any, val format: common.TrackFormat?) : extract.StreamExtractor
