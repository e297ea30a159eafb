// Stand-in for a minified media library's cache entry: a cached file and the URI it belongs to.
package mediacache

import java.io.File

class CacheFileSource(val uriString: String, val file: File)
