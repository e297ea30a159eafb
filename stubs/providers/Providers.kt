// Stand-in for React Native's view manager providers (host runtime): a lazily given view manager, none here; and a value source.
package providers

class ViewManagerProvider(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = null
}

interface ValueSource {
    fun get(): Any?
}
