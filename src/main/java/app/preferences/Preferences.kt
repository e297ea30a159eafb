/*
 * Preferences by typed key, in a map that can be changed.
 */
package app.preferences

data class PreferenceKey<T>(val name: String)

class MutablePreferenceMap(private val values: MutableMap<PreferenceKey<*>, Any> = mutableMapOf()) {
    fun asMap(): Map<PreferenceKey<*>, Any> = values.toMap()

    operator fun <T> get(key: PreferenceKey<T>): T? = @Suppress("UNCHECKED_CAST") (values[key] as T?)

    fun <T> set(key: PreferenceKey<T>, value: T) {
        values[key] = value as Any
    }

    fun remove(key: PreferenceKey<*>) {
        values.remove(key)
    }
}
