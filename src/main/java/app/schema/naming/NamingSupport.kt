/*
 * The JSON names of a descriptor's elements under a format's naming strategy.
 */
package app.schema.naming

import app.schema.Descriptor
import app.schema.json.JsonFormat

object NamingSupport {
    fun apply(descriptor: Descriptor, format: JsonFormat): List<String> =
        (0 until descriptor.elementCount()).map { descriptor.elementName(it).let { name -> format.namingStrategy?.invoke(name) ?: name } }
}
