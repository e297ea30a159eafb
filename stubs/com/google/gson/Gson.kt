// Stand-in for the JSON library (minified names): a tree of elements, and a Gson that turns objects into trees and back by their fields.
package com.google.gson

import com.google.gson.internal.bind.d_2
import com.google.gson.internal.bind.f_2
import java.lang.reflect.Modifier
import reflection.TypeHandle

/** A JSON element. */
abstract class n

/** The null element. */
class p_2 private constructor() : n() {
    override fun toString() = "null"

    companion object {
        @JvmField
        val d = p_2()
    }
}

data class JsonPrimitive(val value: Any) : n()

data class JsonArray(val elements: List<n>) : n()

data class JsonObject(val members: Map<String, n>) : n()

/** The serialization context. */
interface s

/** The deserialization context. */
interface l_2

class Gson {
    /** Writes src as an element of type into the writer. */
    fun g(src: Any?, type: Class<*>, writer: f_2) {
        writer.element = toTree(src)
    }

    /** Reads the element on top of the reader's stack as an object of the handle's type. */
    fun b(reader: d_2, type: TypeHandle): Any? = fromTree(reader.d0[reader.e0 - 1] as n, type.type)

    private fun fields(type: Class<*>) = generateSequence(type) { it.superclass }.takeWhile { it != Any::class.java }
        .flatMap { it.declaredFields.asSequence() }.filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) }

    private fun toTree(value: Any?): n = when (value) {
        null -> p_2.d
        is Number, is Boolean, is String -> JsonPrimitive(value)
        is Char -> JsonPrimitive(value.toString())
        is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to toTree(it.value) })
        is Iterable<*> -> JsonArray(value.map(::toTree))
        is Array<*> -> JsonArray(value.map(::toTree))
        else -> JsonObject(fields(value.javaClass).associate { it.isAccessible = true; it.name to toTree(it.get(value)) })
    }

    private fun fromTree(element: n, type: Class<*>): Any? = when (element) {
        is JsonPrimitive -> {
            val value = element.value
            when (type) {
                Int::class.java, Int::class.javaObjectType -> (value as Number).toInt()
                Long::class.java, Long::class.javaObjectType -> (value as Number).toLong()
                Double::class.java, Double::class.javaObjectType -> (value as Number).toDouble()
                Float::class.java, Float::class.javaObjectType -> (value as Number).toFloat()
                String::class.java -> value.toString()
                else -> value
            }
        }
        is JsonArray -> element.elements.map { fromTree(it, Any::class.java) }
        is JsonObject -> if (Map::class.java.isAssignableFrom(type) || type == Any::class.java) {
            element.members.mapValues { fromTree(it.value, Any::class.java) }
        } else {
            val constructor = type.getDeclaredConstructor().apply { isAccessible = true }
            constructor.newInstance().also { target ->
                fields(type).forEach { field ->
                    element.members[field.name]?.let { field.isAccessible = true; field.set(target, fromTree(it, field.type)) }
                }
            }
        }
        else -> null
    }
}
