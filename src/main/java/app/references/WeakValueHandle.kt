/*
 * A value paired with a weak reference to the store that keeps it.
 */
package app.references

import app.values.StoredValue
import java.lang.ref.WeakReference

class WeakValueHandle(val store: WeakReference<*>, val value: StoredValue)
