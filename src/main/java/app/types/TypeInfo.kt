/*
 * A type as converters see it: its class, the record descriptor of a record type, and the value
 * function it was made with.
 */
package app.types

import app.functions.IndexedFunction
import reflection.ClassDescriptor

class TypeDescriptor(private val rawClass: Class<*>, private val classDescriptor: ClassDescriptor?) {
    fun rawClass(): Class<*> = rawClass

    /** The record descriptor that introspection gives; null for a type that is not a record. */
    fun introspectionData(): ClassDescriptor? = classDescriptor
}

class TypeInfo(val descriptor: TypeDescriptor, val function: IndexedFunction)
