/*
 * Field error listing absent field names; any cause must also be this type.
 */
package app.schema.errors

class MissingFieldsException(
  val missingFields: List<String>,
  message: String?,
  cause: MissingFieldsException?
) : FieldException(message, cause)
