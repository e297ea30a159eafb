// Stand-in for the ads SDK's paid event listener.
package adevents

interface AdPaidListener {
    fun onPaidEvent(p1: admodel.PaidAmount)
}
