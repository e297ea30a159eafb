// Stand-in for AndroidX AppCompat's minified default night mode setter.
package l

object n {
    /** The default night mode: -1 follows the system, 1 is light and 2 is dark. */
    @JvmField var mode = -100

    @JvmStatic fun m(mode: Int) {
        this.mode = mode
    }
}
