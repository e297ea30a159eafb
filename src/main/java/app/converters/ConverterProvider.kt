/*
 * Gives the converter of a type: the one registered for its class, else one that keeps the value.
 */
package app.converters

import app.types.TypeInfo

class ConverterProvider(private val converters: Map<Class<*>, (Any?) -> Any?> = emptyMap()) {
    fun obtain(typeInfo: TypeInfo): (Any?) -> Any? = converters[typeInfo.descriptor.rawClass()] ?: { it }
}
