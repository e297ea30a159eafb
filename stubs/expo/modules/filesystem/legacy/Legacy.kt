// Stand-in for the legacy expo-file-system option records (plain data holders).
package expo.modules.filesystem.legacy

enum class EncodingType { UTF8, BASE64 }

enum class HttpMethod { POST, PUT, PATCH }

enum class SessionType { BACKGROUND, FOREGROUND }

enum class FileSystemUploadType { BINARY_CONTENT, MULTIPART }

data class FileSystemUploadOptions(
    var headers: Map<String, String>?,
    var httpMethod: HttpMethod,
    var sessionType: SessionType,
    var uploadType: FileSystemUploadType,
    var fieldName: String?,
    var mimeType: String?,
    var parameters: Map<String, String>?,
)

data class InfoOptionsLegacy(var md5: Boolean?)

data class MakeDirectoryOptions(var intermediates: Boolean)

data class ReadingOptions(var encoding: EncodingType, var position: Int?, var length: Int?)

data class RelocatingOptions(var from: String, var to: String)

data class WritingOptions(var encoding: EncodingType, var append: Boolean)
