/*
 * Maps the single overwrite property of RelocationOptions to index 0 for untyped get and set
 * calls, and builds a ClassDescriptor that records the class, its ExpoModuleMarker annotation, and
 * the property's type and annotation. The descriptor passes this object in as the property's
 * accessor, so index 0 in the PropertyDescriptor and branch 0 in both methods must stay in step.
 */
package expo.filesystem.properties

import annotations.AnnotationEntry
import modulemarkers.ExpoModuleMarker
import expo.modules.filesystem.RelocationOptions
import propertymarkers.NonNullMarker as PropertyMarker
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

// Reads and writes RelocationOptions properties by index and describes the class.
object RelocationOptionsDescriptor: PropertyAccessor {
  /**
   * The receiver is cast before the read, so an object that is not a RelocationOptions throws
   * ClassCastException, and any index other than 0 throws IndexOutOfBoundsException with the index
   * as its message.
   */
  override fun `__pika$PropertyGet`(__pikaThis: Any?, __pikaPropertyIndex: Int): Any? = when (__pikaPropertyIndex) {
    0 -> (__pikaThis as RelocationOptions).overwrite
    else -> throw IndexOutOfBoundsException(__pikaPropertyIndex.toString())
  }

  override fun `__pika$PropertySet`(__pikaThis: Any?, __pikaPropertyIndex: Int, __pikaValue: Any?) {
    when (__pikaPropertyIndex) {
      // The cast targets a non-null Boolean, so a null value or a value of another type throws
      // instead of being stored.
      0 -> (__pikaThis as RelocationOptions).overwrite = __pikaValue as Boolean
      else -> throw IndexOutOfBoundsException(__pikaPropertyIndex.toString())
    }
  }

  /**
   * The method list has exactly one componentN entry because there is one property, listed beside
   * copy, toString, hashCode and equals.
   */
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    RelocationOptions::class.java,
    arrayOf(
      AnnotationEntry(ExpoModuleMarker::class.java, emptyMap())
    ),
    arrayOf(
      PropertyDescriptor(
        "overwrite",
        Visibility.PUBLIC,
        arrayOf(
          AnnotationEntry(PropertyMarker::class.java, emptyMap())
        ),
        TypeFactory.BOOLEAN,
        0,
        this
      )
    ),
    arrayOf(
      com.google.gson.internal.f_2("component1", Visibility.PUBLIC),
      com.google.gson.internal.f_2("copy", Visibility.PUBLIC),
      com.google.gson.internal.f_2("toString", Visibility.PUBLIC),
      com.google.gson.internal.f_2("hashCode", Visibility.PUBLIC),
      com.google.gson.internal.f_2("equals", Visibility.PUBLIC)
    )
  )
}
