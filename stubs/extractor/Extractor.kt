// Stand-in for a minified media extractor's caption reader and its sample outputs.
package extractor

fun interface SampleOutput {
    fun sample(timeUs: Long, data: ByteArray)
}

class CaptionReader(val outputs: Array<SampleOutput>)
