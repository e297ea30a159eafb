// Stand-in for a minified object pool (androidx.core.util.Pools style) holding at most maxPoolSize objects.
package pools

class BoundedPool(val maxPoolSize: Int)
