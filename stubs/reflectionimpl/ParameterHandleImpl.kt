// Stand-in for the reflection library's parameter, handing on to kotlin-reflect.
package reflectionimpl

import kotlin.reflect.KParameter

class ParameterHandleImpl(val parameter: KParameter) {
    fun isOptional(): Boolean = parameter.isOptional
}
