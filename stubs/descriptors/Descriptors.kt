// Stand-in for the reflection library's source file of a declaration, with the one for declarations that have none, and the owner that resolves its types.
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

class TypeOwner(val classLoader: ClassLoader)
