/*
 * Base of the field errors raised while reading a schema's fields.
 */
package app.schema.errors

open class FieldException(message: String?, cause: Throwable?) : IllegalArgumentException(message, cause) {
  constructor(message: String?) : this(message, null)
}
