// Stand-in for the ads SDK's adapter that hands paid events to a listener.
package adclient

class PaidEventAdapter(val listener: adevents.AdPaidListener)
