// Stand-in for a minified converter's kinds of returned value.
package conversion

enum class ValueKind { MAP }
