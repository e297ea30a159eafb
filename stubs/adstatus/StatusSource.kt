// Stand-in for the ads SDK's source of adapter statuses.
package adstatus

interface StatusSource {
    fun adapterStatuses(): Map<*, *>
}
