// Stand-in for a minified relay of paid events to the ad they belong to.
package adcallbacks

class PaidEventRelay(val kind: Int, val ad: Any?) : adevents.AdPaidListener {
    val events = mutableListOf<admodel.PaidAmount>()

    override fun onPaidEvent(amount: admodel.PaidAmount) {
        events += amount
    }
}
