// Stand-in for minified shared types: an update check result and a provider of two values.
package shared

abstract class CheckResult

class DualProvider(val first: Any?, val second: Any?, val kind: Int, val flag: Boolean)
