// Stand-in for Expo's holder of the shared React host.
package Ra

import R4.q_2

object k_2 {
    @JvmField var a: q_2? = null
}
