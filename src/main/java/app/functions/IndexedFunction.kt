/*
 * The index that picks which of a type's value functions applies.
 */
package app.functions

data class IndexedFunction(val index: Int)
