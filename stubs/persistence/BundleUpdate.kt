// Stand-in for the updates library's loaded update with its manifest.
package persistence

class BundleUpdate(val manifest: Any?)
