/*
 * Field error built from a message or from an unrecognised field's index.
 */
package app.schema.errors

open class UnknownFieldException : FieldException {
  constructor(message: String) : super(message)

  constructor(index: Int) : super("An unknown field for index $index")
}
