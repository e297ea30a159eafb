/*
 * The log file store in a files directory: entries are appended one a line and read back as a list.
 */
package app.cache

import java.io.File
import java.nio.charset.Charset

class ObjectHolder(filesDirectory: File) {
  val filePath: String = File(filesDirectory, "app.log").path

  fun fileSize(): Long = File(filePath).length()

  fun append(entry: String) {
    DeferredAction(this, 0, entry).invoke()
  }

  fun readEntries(): List<String> {
    if (fileSize() == 0L) return emptyList()
    return File(filePath).readText(Charset.defaultCharset()).split("\n")
  }
}
