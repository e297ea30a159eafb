/*
 * An event that carries one number.
 */
package app.events

data class DoubleEvent(val value: Double)
