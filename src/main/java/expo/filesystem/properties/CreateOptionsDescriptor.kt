/*
 * Exposes the three Boolean flags of CreateOptions through indexes 0 to 2, in the order
 * intermediates, overwrite, idempotent, and builds a ClassDescriptor that lists each flag with its
 * PropertyMarker annotation and the same index. Get and set both dispatch with a when on that
 * index, cast the receiver to CreateOptions and throw IndexOutOfBoundsException for any other
 * index. Because the descriptor passes this object as each property's accessor, reordering a
 * branch without renumbering its PropertyDescriptor would read or write the wrong flag.
 */
package expo.filesystem.properties

import annotations.AnnotationEntry
import modulemarkers.ExpoModuleMarker
import expo.modules.filesystem.CreateOptions
import propertymarkers.NonNullMarker as PropertyMarker
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

// Reads and writes CreateOptions properties by index and describes the class.
object CreateOptionsDescriptor: PropertyAccessor {
  /**
   * Returns the flag boxed as Any?; for example, index 2 yields idempotent, and index 3 or -1
   * throws.
   */
  override fun `__pika$PropertyGet`(__pikaThis: Any?, __pikaPropertyIndex: Int): Any? = when (__pikaPropertyIndex) {
    0 -> (__pikaThis as CreateOptions).intermediates
    1 -> (__pikaThis as CreateOptions).overwrite
    2 -> (__pikaThis as CreateOptions).idempotent
    else -> throw IndexOutOfBoundsException(__pikaPropertyIndex.toString())
  }

  override fun `__pika$PropertySet`(__pikaThis: Any?, __pikaPropertyIndex: Int, __pikaValue: Any?) {
    when (__pikaPropertyIndex) {
      // Each setter branch casts to a non-null Boolean, so passing null or a String such as "true"
      // throws instead of storing a value.
      0 -> (__pikaThis as CreateOptions).intermediates = __pikaValue as Boolean
      1 -> (__pikaThis as CreateOptions).overwrite = __pikaValue as Boolean
      2 -> (__pikaThis as CreateOptions).idempotent = __pikaValue as Boolean
      else -> throw IndexOutOfBoundsException(__pikaPropertyIndex.toString())
    }
  }

  /**
   * component1 to component3 match the three properties, so adding a property requires both a new
   * componentN entry and a new index.
   */
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    CreateOptions::class.java,
    arrayOf(
      AnnotationEntry(ExpoModuleMarker::class.java, emptyMap())
    ),
    arrayOf(
      PropertyDescriptor(
        "intermediates",
        Visibility.PUBLIC,
        arrayOf(
          AnnotationEntry(PropertyMarker::class.java, emptyMap())
        ),
        TypeFactory.BOOLEAN,
        0,
        this
      ),
      PropertyDescriptor(
        "overwrite",
        Visibility.PUBLIC,
        arrayOf(
          AnnotationEntry(PropertyMarker::class.java, emptyMap())
        ),
        TypeFactory.BOOLEAN,
        1,
        this
      ),
      PropertyDescriptor(
        "idempotent",
        Visibility.PUBLIC,
        arrayOf(
          AnnotationEntry(PropertyMarker::class.java, emptyMap())
        ),
        TypeFactory.BOOLEAN,
        2,
        this
      )
    ),
    arrayOf(
      com.google.gson.internal.f_2("component1", Visibility.PUBLIC),
      com.google.gson.internal.f_2("component2", Visibility.PUBLIC),
      com.google.gson.internal.f_2("component3", Visibility.PUBLIC),
      com.google.gson.internal.f_2("copy", Visibility.PUBLIC),
      com.google.gson.internal.f_2("toString", Visibility.PUBLIC),
      com.google.gson.internal.f_2("hashCode", Visibility.PUBLIC),
      com.google.gson.internal.f_2("equals", Visibility.PUBLIC)
    )
  )
}
