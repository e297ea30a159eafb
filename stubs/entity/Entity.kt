// Stand-in for the updates library's asset and update entities.
package entity

class LaunchAsset(val key: String?)

class BundleUpdate(val id: String)
