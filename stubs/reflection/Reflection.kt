// Stand-in for a compile-time reflection library's runtime: class, property and function descriptors, accessors and types, a type handle, and class and callable handles over kotlin-reflect.
package reflection

import annotations.AnnotationEntry

/** Reads and writes the properties of one class by the index its descriptors carry. */
interface PropertyAccessor {
    fun `__pika$PropertyGet`(target: Any?, index: Int): Any?

    fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?)
}

enum class Visibility { PUBLIC }

/** A type: its class, whether it takes null, its type arguments and, for a record, its descriptor. */
data class TypeSpec(
    val type: Class<*>,
    val isNullable: Boolean,
    val arguments: List<TypeSpec> = emptyList(),
    val descriptor: ClassDescriptor? = null,
)

object TypeFactory {
    @JvmField val BOOLEAN = TypeSpec(Boolean::class.javaObjectType, false)
    @JvmField val NULLABLE_BOOLEAN = TypeSpec(Boolean::class.javaObjectType, true)
    @JvmField val INT = TypeSpec(Int::class.javaObjectType, false)
    @JvmField val NULLABLE_INT = TypeSpec(Int::class.javaObjectType, true)
    @JvmField val LONG = TypeSpec(Long::class.javaObjectType, false)
    @JvmField val NULLABLE_LONG = TypeSpec(Long::class.javaObjectType, true)
    @JvmField val STRING = TypeSpec(String::class.java, false)
    @JvmField val NULLABLE_STRING = TypeSpec(String::class.java, true)
    @JvmField val NULLABLE_DOUBLE = TypeSpec(Double::class.javaObjectType, true)
    @JvmField val booleanType = BOOLEAN
    @JvmField val boolean = BOOLEAN
    @JvmField val nullableBoolean = NULLABLE_BOOLEAN
    @JvmField val intType = INT
    @JvmField val int = INT
    @JvmField val nullableIntType = NULLABLE_INT
    @JvmField val nullableInt = NULLABLE_INT
    @JvmField val nullableLong = NULLABLE_LONG
    @JvmField val stringType = STRING
    @JvmField val nullableStringType = NULLABLE_STRING
    @JvmField val nullableString = NULLABLE_STRING
    @JvmField val nullableDouble = NULLABLE_DOUBLE

    /** A plain class type; a record passes its own descriptor. */
    @JvmStatic fun typeOf(type: Class<*>, isNullable: Boolean, descriptor: ClassDescriptor?) =
        TypeSpec(type, isNullable, emptyList(), descriptor)
    @JvmStatic fun classType(type: Class<*>, isNullable: Boolean, descriptor: ClassDescriptor?) = typeOf(type, isNullable, descriptor)
    @JvmStatic fun ofClass(type: Class<*>, isNullable: Boolean, descriptor: ClassDescriptor?) = typeOf(type, isNullable, descriptor)
    @JvmStatic fun forClass(type: Class<*>, isNullable: Boolean, descriptor: ClassDescriptor?) = typeOf(type, isNullable, descriptor)
    @JvmStatic fun objectType(type: Class<*>, isNullable: Boolean, descriptor: ClassDescriptor?) = typeOf(type, isNullable, descriptor)

    /** A generic type such as Map<String, String> with its type arguments in order. */
    @JvmStatic fun parameterizedTypeOf(type: Class<*>, isNullable: Boolean, arguments: List<TypeSpec>) =
        TypeSpec(type, isNullable, arguments)
    @JvmStatic fun parameterizedType(type: Class<*>, isNullable: Boolean, arguments: List<TypeSpec>) = parameterizedTypeOf(type, isNullable, arguments)
    @JvmStatic fun ofParameterized(type: Class<*>, isNullable: Boolean, arguments: List<TypeSpec>) = parameterizedTypeOf(type, isNullable, arguments)
}

class PropertyDescriptor(
    val name: String,
    val visibility: Visibility,
    val annotations: Array<AnnotationEntry>,
    val type: TypeSpec,
    val index: Int,
    val accessor: PropertyAccessor,
) {
    fun get(target: Any?): Any? = accessor.`__pika$PropertyGet`(target, index)

    fun set(target: Any?, value: Any?) = accessor.`__pika$PropertySet`(target, index, value)
}

data class FunctionDescriptor(val name: String, val visibility: Visibility)

object FunctionDescriptors {
    @JvmField val DEFAULT: Array<FunctionDescriptor> = emptyArray()
    @JvmField val NO_FUNCTIONS: Array<FunctionDescriptor> = DEFAULT
}

class ClassDescriptor(
    val type: Class<*>,
    val annotations: Array<AnnotationEntry>,
    val properties: Array<PropertyDescriptor>,
    val functions: Array<FunctionDescriptor>,
) {
    /** The property of that name, or null when the class has none. */
    fun property(name: String): PropertyDescriptor? = properties.firstOrNull { it.name == name }
}

class TypeHandle(val type: Class<*>)

class CallableHandle(val function: kotlin.reflect.KFunction<*>) {
    fun getParameters(): List<reflectionimpl.ParameterHandleImpl> = function.parameters.map { reflectionimpl.ParameterHandleImpl(it) }

    /** Calls the function with every parameter left to its default. */
    fun callWithDefaults(): Any? = function.callBy(emptyMap())
}

class ClassHandle(val kClass: kotlin.reflect.KClass<*>) {
    fun getConstructors(): Collection<CallableHandle> = kClass.constructors.map(::CallableHandle)
}
