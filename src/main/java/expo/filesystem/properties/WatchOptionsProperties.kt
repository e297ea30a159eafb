/*
 * Reads and writes the debounce and events fields of WatchOptions by indices 0 and 1, and
 * describes both for reflection. Each descriptor carries the same index as its when branch and
 * names this object as its accessor, so descriptor-driven access lands in these two methods.
 */
package expo.filesystem.properties

import com.google.gson.internal.f_2
import expo.modules.filesystem.WatchOptions
import annotations.AnnotationEntry
import reflection.ClassDescriptor
import modulemarkers.ExpoModuleMarker
import propertymarkers.NonNullMarker
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

// Index-based property access and descriptor for WatchOptions.
object WatchOptionsProperties : PropertyAccessor {
  override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? = when (index) {
    0 -> (target as WatchOptions).debounce
    1 -> (target as WatchOptions).events
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) {
    when (index) {
      // debounce must arrive as a boxed Long. An Int such as 500 fails the cast even though it
      // fits, because as does no numeric widening.
      0 -> (target as WatchOptions).debounce = value as Long
      // events is nullable, so null is stored as is. Otherwise only the List type is checked; the
      // String elements are not checked here.
      1 -> (target as WatchOptions).events = value as kotlin.collections.List<kotlin.String>?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * The true flag on the List type lines up with the nullable events setter. The function list
   * pairs component1 and component2 with the two properties.
   */
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    WatchOptions::class.java,
    arrayOf(AnnotationEntry(ExpoModuleMarker::class.java, mapOf())),
    arrayOf(
      PropertyDescriptor(
        "debounce",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, mapOf())),
        TypeFactory.LONG,
        0,
        this
      ),
      PropertyDescriptor(
        "events",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, mapOf())),
        TypeFactory.parameterizedType(kotlin.collections.List::class.java, true, listOf(TypeFactory.STRING)),
        1,
        this
      )
    ),
    arrayOf(
      f_2("component1", Visibility.PUBLIC),
      f_2("component2", Visibility.PUBLIC),
      f_2("copy", Visibility.PUBLIC),
      f_2("toString", Visibility.PUBLIC),
      f_2("hashCode", Visibility.PUBLIC),
      f_2("equals", Visibility.PUBLIC)
    )
  )
}
