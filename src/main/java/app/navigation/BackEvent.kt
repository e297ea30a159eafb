/*
 * A press of the back key.
 */
package app.navigation

class BackEvent(val timestampMillis: Long = System.currentTimeMillis())
