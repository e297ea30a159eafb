// Stand-in for a minified job factory.
package hf

import kotlinx.coroutines.Job

object C_2 {
    @JvmStatic fun a(): Job = Job()
}
