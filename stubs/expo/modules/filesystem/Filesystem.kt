// Stand-in for expo-file-system's option and result records (plain data holders).
package expo.modules.filesystem

enum class EncodingType { UTF8, BASE64 }

enum class UploadType { BINARY_CONTENT, MULTIPART }

enum class WatchEventType { CREATED, MODIFIED, DELETED }

data class CreateOptions(var intermediates: Boolean, var overwrite: Boolean, var idempotent: Boolean)

data class DirectoryInfo(
    var exists: Boolean,
    var uri: String?,
    var files: MutableList<String>?,
    var md5: String?,
    var size: Long?,
    var modificationTime: Long?,
    var creationTime: Long?,
)

data class DownloadOptions(var headers: Map<String, String>, var idempotent: Boolean)

data class DownloadTaskOptions(var headers: Map<String, String>?)

data class RelocationOptions(var overwrite: Boolean)

data class UploadTaskOptions(
    var headers: MutableMap<String, String>?,
    var httpMethod: String,
    var uploadType: UploadType,
    var fieldName: String?,
    var mimeType: String?,
    var parameters: MutableMap<String, String>?,
)

data class UploadTaskResult(var body: String, var status: Int, var headers: Map<String, String>)

data class WatchEventPayload(
    var type: WatchEventType,
    var path: String,
    var isDirectory: Boolean,
    var nativeEventFlags: Int,
    var newPath: String?,
    var newPathIsDirectory: Boolean?,
)

data class WatchOptions(var debounce: Long, var events: List<String>?)

data class WriteOptions(var encoding: EncodingType, var append: Boolean)
