// Stand-in for a minified caption callback of a media decoder, and a decoder reuse evaluation.
package decoder

import common.ParsableBytes

fun interface Callback {
    fun onTimeout(timeUs: Long, data: ParsableBytes)
}

class ReuseEvaluation(val result: Int)
