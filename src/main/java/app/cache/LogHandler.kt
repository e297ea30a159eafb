/*
 * Wraps one log sink in one of the three target forms that LogDispatcher branches on.
 */
package app.cache

import app.logging.JSLoggerModule
import java.io.File
import java.lang.ref.WeakReference

/**
 * [target] can be either a [String] for tag, a [WeakReference] to a [JSLoggerModule] for notifying JS,
 * or an [ObjectHolder] for [File] storage
 */
class LogHandler {
  val kind: Int
  val target: Any

  constructor (category: String) {
    kind = 0
    target = category
  }

  constructor (module: JSLoggerModule) {
    kind = 2
    // The reference is weak, so this handler does not keep the module alive.
    target = WeakReference(module)
  }

  constructor (filesDirectory: File) {
    kind = 1
    target = ObjectHolder(filesDirectory)
  }
}
