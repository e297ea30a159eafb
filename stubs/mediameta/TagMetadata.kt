// Stand-in for the media library's decoded tag: its frames by id.
package mediameta

class TagFrame(val id: String, val data: ByteArray)

class TagMetadata(val frames: List<TagFrame>)
