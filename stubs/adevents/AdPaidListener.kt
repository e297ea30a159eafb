// Stand-in for the ads SDK's paid event listener.
package adevents

interface AdPaidListener {
    fun onPaidEvent(amount: admodel.PaidAmount)
}
