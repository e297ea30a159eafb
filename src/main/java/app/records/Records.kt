/*
 * Records that convert to and from JS objects: the field annotations, the strategy, and what each
 * field is bound with.
 */
package app.records

import app.types.TypeInfo

/** Marks a record field; key names its JS property, the field's own name when empty. */
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class RecordField(val key: String = "")

/** Marks a record field that JS must give. */
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequiredField

class RecordStrategy(val typeInfo: Any)

data class PropertyBinding(
    val name: String,
    val typeInfo: TypeInfo,
    val setter: (Any?, Any?) -> Unit,
    val converter: (Any?) -> Any?,
    val required: Boolean,
)

data class PropertyDescriptor(val converter: (Any?) -> Any?, val field: RecordField, val required: Boolean)
