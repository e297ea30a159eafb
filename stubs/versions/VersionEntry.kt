// Stand-in for Firebase's library version entry.
package versions

data class VersionEntry(val type: String, val implementation: String)
