// Stand-in for the reflection library's lazily stored values, read as delegated properties, and the data transport runtime's store factory.
package storage

import kotlin.reflect.KProperty

object StorageValues {
    fun getValue(value: Lazy<*>, property: KProperty<*>): Any? = value.value
}

class StoreFactory(val context: Any?)
