// Stand-in for the reflection library's source file of a declaration, with the one for declarations that have none, the owner that resolves its types, and a type descriptor.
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

class TypeDescriptor(val type: Class<*>)
