// Stand-in for a minified class (named into AndroidX's widget package) that the data transport runtime makes from its providers.
package androidx.appcompat.widget

class E1_2(
    val context: Any?,
    val creationContext: Any?,
    val eventStore: Any?,
    val scheduler: Any?,
    val executor: Any?,
    val guard: Any?,
    val clock: Any?,
    val kind: Int,
)
