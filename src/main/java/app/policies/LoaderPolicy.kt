/*
 * Decides whether a new update is loaded: it must match the manifest filters and be newer than the
 * launched update.
 */
package app.policies

import app.responses.UpdateEntity

class LoaderPolicy {
    fun shouldLoadNewUpdate(newUpdate: UpdateEntity?, launchedUpdate: UpdateEntity?, manifestFilters: Map<String, String>?): Boolean {
        if (newUpdate == null) return false
        val matches = manifestFilters.orEmpty().all { (key, value) -> newUpdate.metadata[key]?.let { it == value } ?: true }
        if (!matches) return false
        return launchedUpdate == null || newUpdate.commitTime > launchedUpdate.commitTime
    }
}

/** The policies an update procedure selects with. */
class SelectionPolicy(val loaderPolicy: Any)
