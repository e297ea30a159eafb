// Stand-in for the reflection library's resolution of a raw type by name in its owner's class loader.
package resolve

import descriptors.TypeOwner
import metadata.RawTypeInfo

object TypeResolver {
    fun resolve(raw: RawTypeInfo, owner: TypeOwner): Class<*> = Class.forName(raw.className, false, owner.classLoader)
}
