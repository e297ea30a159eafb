// Stand-in for the reflection library's source file of a declaration, with the one for declarations that have none.
package descriptors

fun interface SourceFile {
    fun name(): String?

    companion object {
        @JvmField
        val NO_SOURCE_FILE = SourceFile { null }
    }
}

interface SourceHolder {
    fun reportNoSource()
}
