// Stand-in for a minified helper that runs a block on its argument.
package com.facebook.imagepipeline.nativecode

object b_2 {
    @JvmStatic fun <A, R> f(argument: A, block: (A) -> R): R = block(argument)
}
