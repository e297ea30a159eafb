// Stand-in for the updates library's check results and background update statuses.
package checker

import shared.CheckResult

enum class BackgroundUpdateStatus { ERROR, NO_UPDATE_AVAILABLE, UPDATE_AVAILABLE }

class NoUpdateResult : CheckResult()

class UpdateAvailableResult(val payload: Any?) : CheckResult()

class RollBackResult(val payload: Any?) : CheckResult()
