// Stand-in for a minified job factory and a value the billing program check carries.
package hf

import kotlinx.coroutines.Job

object C_2 {
    @JvmStatic fun a(): Job = Job()
}

/** A value that the billing program check carries along to its listener. */
class A_2
