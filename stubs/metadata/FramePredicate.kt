// Stand-in for the media library's choice of which ID3 frames to decode.
package metadata

fun interface FramePredicate {
    fun evaluate(majorVersion: Int, frameId: String): Boolean
}
