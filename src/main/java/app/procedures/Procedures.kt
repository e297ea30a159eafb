/*
 * The procedures that check for and start updates: each selects with its policy against the update
 * that is launched.
 */
package app.procedures

import app.launcher.AppLauncher
import app.policies.SelectionPolicy
import app.responses.UpdateEntity

class CheckProcedure(val selectionPolicy: SelectionPolicy, val launchedUpdate: UpdateEntity?)

class StartupProcedure(val selectionPolicy: SelectionPolicy) {
    var launcher: AppLauncher? = null

    /** The update that the launcher starts, once there is one. */
    fun launchedUpdate(): UpdateEntity? = launcher?.launchedUpdate
}
