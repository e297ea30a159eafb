// Stand-in for the ads SDK's paid amount.
package admodel

class PaidAmount(val valueMicros: Long, val precisionType: Int, val currencyCode: String)
