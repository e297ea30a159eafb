/*
 * Launches the app from an update: the bundle it starts and the update that bundle belongs to.
 */
package app.launcher

import app.responses.UpdateEntity

class AppLauncher(val launchAssetFile: String?, val launchedUpdate: UpdateEntity?)
