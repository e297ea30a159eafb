/*
 * Describes Location to the reflection layer and gives index-based access to its two properties:
 * latitude at index 0 and longitude at index 1. Each PropertyDescriptor in the descriptor holds
 * its index and this object as its accessor, and the get and set methods map those same indices to
 * the fields.
 */
package media.bindings

import modulemarkers.ExpoModuleMarker
import propertymarkers.NonNullMarker
import expo.modules.medialibrary.next.records.Location
import annotations.AnnotationEntry
import com.google.gson.internal.f_2
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

// Reflection metadata and index-based property accessors for Location.
object LocationProperties : PropertyAccessor {
  @JvmField
  val descriptor = ClassDescriptor(
    Location::class.java,
    arrayOf(AnnotationEntry(ExpoModuleMarker::class.java, emptyMap())),
    arrayOf(
      PropertyDescriptor(
        "latitude",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.nullableDouble,
        0,
        this
      ),
      PropertyDescriptor(
        "longitude",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.nullableDouble,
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
   * Index 0 or 1 returns the field as a boxed Double or null. Any other index throws
   * IndexOutOfBoundsException, and an o that is not a Location fails the cast.
   */
  override fun `__pika$PropertyGet`(o: Any?, property: Int): Any? {
    return when (property) {
      0 -> (o as Location).latitude
      1 -> (o as Location).longitude
      else -> throw IndexOutOfBoundsException(property.toString())
    }
  }

  override fun `__pika$PropertySet`(o: Any?, property: Int, value: Any?) {
    when (property) {
      // Both casts are to Double?, so null is accepted and stored, while a value that is not a
      // Double throws ClassCastException before assignment.
      0 -> (o as Location).latitude = value as Double??
      1 -> (o as Location).longitude = value as Double??
      else -> throw IndexOutOfBoundsException(property.toString())
    }
  }
}
