// Stand-in for the reflection library's package fragment: its members, computed once, under its first property.
package packages

import kotlin.reflect.KProperty

class PackageFragment(val name: String, compute: () -> Map<String, Any?>) {
    val members: Lazy<Map<String, Any?>> = lazy(compute)

    override fun toString(): String = "Package fragment $name"

    companion object {
        @JvmField
        val PROPERTIES: Array<KProperty<*>> = arrayOf(PackageFragment::members)
    }
}
