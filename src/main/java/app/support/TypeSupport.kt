/*
 * The module a holder keeps, the type lookups that record conversion needs, and the token that a
 * pending request is matched by.
 */
package app.support

import app.functions.IndexedFunction
import app.types.TypeDescriptor
import app.types.TypeInfo
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.KType
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.jvmErasure
import reflection.TypeSpec

class ModuleHolder(val module: Any)

object ReflectionSupport {
    fun memberProperties(kClass: KClass<*>): Collection<KProperty1<out Any, *>> = kClass.memberProperties
}

object TypeResolver {
    fun resolve(type: TypeSpec): TypeDescriptor = TypeDescriptor(type.type, type.descriptor)
}

object TypeInfoFactory {
    fun of(type: KType): TypeInfo = TypeInfo(TypeDescriptor(type.jvmErasure.javaObjectType, null), IndexedFunction(0))
}

class RequestToken
