// Stand-in for a minified value tagged with a kind.
package values

data class ValueWrapper(val kind: Int, val value: Any?) {
    companion object {
        fun wrap(kind: Int, value: Any?): ValueWrapper = ValueWrapper(kind, value)
    }
}
