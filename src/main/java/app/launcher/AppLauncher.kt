/*
 * Launches the app from an update: the bundle it starts.
 */
package app.launcher

class AppLauncher(val launchAssetFile: String?)
