/*
 * The updates runtime with its startup procedure, the entry point that starts updates, and the
 * startup made from them when dev support is off.
 */
package app.updates

import android.content.Context
import app.procedures.StartupProcedure

class UpdatesRuntime(val startupProcedure: StartupProcedure)

class UpdatesEntryPoint(val runtime: UpdatesRuntime)

class UpdatesStartup(val entryPoint: UpdatesEntryPoint, val context: Context, val devSupportEnabled: Boolean)
