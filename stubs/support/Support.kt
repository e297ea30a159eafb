// Stand-in for a minified store of a given size, a null check and a saturating narrowing of numbers.
package support

class SizedStore(val size: Int)

object BillingParams {
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException()
}

object NumberCasts {
    fun saturate(value: Long): Int = value.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
}
