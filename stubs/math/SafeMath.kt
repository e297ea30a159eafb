// Stand-in for the collections library's saturated arithmetic.
package math

object SafeMath {
    /** The product, or Long.MAX_VALUE / MIN_VALUE when it overflows. */
    fun multiply(a: Long, b: Long): Long = try {
        Math.multiplyExact(a, b)
    } catch (e: ArithmeticException) {
        if ((a < 0) == (b < 0)) Long.MAX_VALUE else Long.MIN_VALUE
    }
}
