// Stand-in for a minified converter that names the kind of value it returns.
package typing

import conversion.ValueKind

interface TypedResult {
    fun getReturnType(): ValueKind
}
