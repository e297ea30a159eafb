/*
 * A value kept in a store.
 */
package app.values

class StoredValue(val value: Any?)
