// Stand-in for a minified media source's load descriptions, the period and listener of downstream loads, and the extractor factory that picks a subtitle or unsupported-format extractor.
package source

class LoadData(val dataType: Int, val trackType: Int)

class LoadInfo(val bytesLoaded: Long)

class PeriodId(val uid: Any)

interface SourceEventListener {
    fun onDownstreamLoad(windowIndex: Int, periodId: PeriodId, loadData: LoadData)
}

/** Parses subtitles of the formats whose MIME types it lists. */
class SubtitleFactory(val mimeTypes: Set<String>) {
    fun supportsFormat(format: common.TrackFormat): Boolean = format.mimeType in mimeTypes

    fun create(format: common.TrackFormat): Any = "parser of ${format.mimeType}"
}

class FormatExtractorFactory(val subtitleFactory: SubtitleFactory)

class UnsupportedFormatExtractor(val format: common.TrackFormat) : extract.StreamExtractor
