/*
 * A schema that can't be used as it is declared.
 */
package app.schema.errors

class SchemaException(message: String) : FieldException(message)
