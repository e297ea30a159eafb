// Stand-in for the reflection library's receiver value with its type.
package receivers

import types.TypeRef

interface TypedValue {
    fun getType(): TypeRef
}
