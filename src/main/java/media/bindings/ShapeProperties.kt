/*
 * Describes Shape to the reflection layer and gives index-based access to width at index 0 and
 * height at index 1. Unlike the other records here, both properties use the non-nullable
 * TypeFactory.int type, and the setter's casts match that.
 */
package media.bindings

import modulemarkers.ExpoModuleMarker
import propertymarkers.NonNullMarker
import expo.modules.medialibrary.next.records.Shape
import annotations.AnnotationEntry
import com.google.gson.internal.f_2
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

// Reflection metadata and index-based property accessors for Shape.
object ShapeProperties : PropertyAccessor {
  @JvmField
  val descriptor = ClassDescriptor(
    Shape::class.java,
    arrayOf(AnnotationEntry(ExpoModuleMarker::class.java, emptyMap())),
    arrayOf(
      PropertyDescriptor(
        "width",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.int,
        0,
        this
      ),
      PropertyDescriptor(
        "height",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.int,
        1,
        this
      ),
    ),
    arrayOf(
      f_2(
        "component1",
        Visibility.PUBLIC,
      ),
      f_2(
        "component2",
        Visibility.PUBLIC,
      ),
      f_2(
        "copy",
        Visibility.PUBLIC,
      ),
      f_2(
        "toString",
        Visibility.PUBLIC,
      ),
      f_2(
        "hashCode",
        Visibility.PUBLIC,
      ),
      f_2(
        "equals",
        Visibility.PUBLIC,
      )
    )
  )

  /**
   * Reads width for 0 or height for 1, boxed as Any?. Any other index throws
   * IndexOutOfBoundsException carrying the index as its message, and an o that is not a Shape
   * fails the cast.
   */
  override fun `__pika$PropertyGet`(o: Any?, property: Int): Any? {
    return when (property) {
      0 -> (o as Shape).width
      1 -> (o as Shape).height
      else -> throw IndexOutOfBoundsException(property.toString())
    }
  }

  override fun `__pika$PropertySet`(o: Any?, property: Int, value: Any?) {
    when (property) {
      // The casts are to non-null Int, so a null value throws instead of being stored. For
      // example, setting index 1 to 720 makes height 720.
      0 -> (o as Shape).width = value as Int
      1 -> (o as Shape).height = value as Int
      else -> throw IndexOutOfBoundsException(property.toString())
    }
  }
}
