/*
 * A map that its supplier makes afresh each time.
 */
package app.providers

class MapSource(val supplier: () -> Any?)
