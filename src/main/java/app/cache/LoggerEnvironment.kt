/*
 * Where String-tagged log messages go: logcat on a device, or standard output when turned off.
 */
package app.cache

object LoggerEnvironment {
  @JvmStatic var useLogcat: Boolean = true
}
