// Stand-in for the media library's choice of which ID3 frames to decode, and the reflection library's raw type name, and a version source by kind.
package metadata

fun interface FramePredicate {
    fun evaluate(majorVersion: Int, frameId: String): Boolean
}

class RawTypeInfo(val className: String)

class VersionSource(val kind: Int)
