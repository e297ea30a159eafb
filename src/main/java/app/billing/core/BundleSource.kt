/*
 * What a bundle provider supplies, and the loader that fetches a launch asset to a file.
 */
package app.billing.core

import config.UpdatesConfig
import entity.BundleUpdate
import entity.LaunchAsset
import expo.modules.updates.db.UpdatesDatabase
import java.io.File
import org.json.JSONObject

interface BundleSource {
    val mainModuleName: String?
    val bundleAssetName: String
    val updateEntry: BundleUpdate?
    val requestHeaders: Map<String, String>?
    val isLocalBundleEnabled: Boolean
}

fun interface LaunchAssetLoader {
    suspend fun loadLaunchAsset(asset: LaunchAsset, database: UpdatesDatabase, config: UpdatesConfig, manifest: JSONObject): File
}
