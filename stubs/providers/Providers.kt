// Stand-in for React Native's view manager providers (host runtime): a lazily given view manager, none here.
package providers

class ViewManagerProvider(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = null
}
