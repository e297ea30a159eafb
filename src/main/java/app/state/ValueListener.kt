/*
 * Hears each new value.
 */
package app.state

class ValueListener(val callback: (Any?) -> Unit)
