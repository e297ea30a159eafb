// Stand-in for a minified caption callback of a media decoder.
package decoder

import common.ParsableBytes

fun interface Callback {
    fun onTimeout(l: Long, data: ParsableBytes)
}
