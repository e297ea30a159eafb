// Stand-in for the reflection library's metadata protobuf types and type table. A type is initialized when all its argument types are set and initialized.
package proto

class TypeEntry(val bitField: Int = 0, val nullable: Boolean = false, val arguments: List<TypeEntry?> = emptyList()) {
    fun isInitialized(): Boolean = arguments.all { it != null && it.isInitialized() }

    class Builder(var bitField: Int, var nullable: Boolean, var arguments: List<TypeEntry?>) {
        fun buildPartial(): TypeEntry = TypeEntry(bitField, nullable, arguments)
    }

    companion object {
        @JvmStatic
        fun newBuilder(entry: TypeEntry): Builder = Builder(entry.bitField, entry.nullable, entry.arguments)
    }
}

/** Bit 1 of bitField tells that firstNullable is set. */
class TypeTable(val typeList: List<TypeEntry>, val bitField: Int, val firstNullable: Int)
