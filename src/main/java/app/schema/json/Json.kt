/*
 * JSON settings of the schema code, and the other names a JSON element may be read under.
 */
package app.schema.json

import kotlinx.serialization.SerialInfo

/** The naming strategy turns element names into JSON names; none keeps them. */
class JsonFormat(val namingStrategy: ((String) -> String)? = null)

@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
@SerialInfo
@Target(AnnotationTarget.PROPERTY)
annotation class AlternativeNames(vararg val names: String)
