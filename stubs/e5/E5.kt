// Stand-in for React Native's feature flags: the providers of flag values and the current one.
package e5

/** Flag values; the defaults are all off. */
open class h_2 {
    open fun enablePreparedTextLayout(): Boolean = false
    open fun fixFindShadowNodeByTagRaceCondition(): Boolean = false
}

/** Defaults for the experimental release level. */
class f_2 : h_2()

/** Defaults for the canary release level. */
class e_2 : h_2()

/** Defaults for the stable release level. */
class g_2 : h_2()

/** Reads flags from the current provider. */
class c_2

object a_2 {
    /** The flag accessor in use. */
    @JvmField var a: c_2 = c_2()
    var provider: h_2 = h_2()

    /** Overrides the flag values with those of the given provider. */
    @JvmStatic fun i(provider: h_2) {
        this.provider = provider
    }
}
