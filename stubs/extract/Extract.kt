// Stand-in for the media library's stream extractors and their factory.
package extract

interface StreamExtractor

interface StreamExtractorFactory {
    fun buildItems(): Array<StreamExtractor>
}
