// Stand-in for the ads consent SDK's listener of a consent information update.
package listeners

interface ConfigListener {
    fun resolveConsentPromise()
}
