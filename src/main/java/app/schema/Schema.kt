/*
 * A serial descriptor as the schema code reads it, and the kind of an enum's descriptor.
 */
package app.schema

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

val EnumKind: SerialKind = SerialKind.ENUM

class Descriptor(val serialDescriptor: SerialDescriptor) {
    fun elementCount(): Int = serialDescriptor.elementsCount

    fun elementAnnotations(index: Int): List<Annotation> = serialDescriptor.getElementAnnotations(index)

    fun elementName(index: Int): String = serialDescriptor.getElementName(index)

    fun kind(): SerialKind = serialDescriptor.kind

    override fun toString(): String = serialDescriptor.serialName
}
