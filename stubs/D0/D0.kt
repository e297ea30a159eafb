// Stand-in for Play Billing's minified query purchases parameters.
package D0

class a_2(val productType: String)
