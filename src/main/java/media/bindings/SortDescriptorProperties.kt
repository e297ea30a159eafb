/*
 * Describes SortDescriptor to the reflection layer and gives index-based access to key (index 0,
 * an AssetField) and ascending (index 1, TypeFactory.boolean). Besides component1, component2,
 * copy, toString, hashCode and equals, the method list also names toMediaStoreQueryString, so that
 * method is visible by name. The get and set methods handle only the two properties.
 */
package media.bindings

import modulemarkers.ExpoModuleMarker
import propertymarkers.NonNullMarker
import expo.modules.medialibrary.next.records.AssetField
import expo.modules.medialibrary.next.records.SortDescriptor
import annotations.AnnotationEntry
import com.google.gson.internal.f_2
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

// Reflection metadata and index-based property accessors for SortDescriptor.
object SortDescriptorProperties : PropertyAccessor {
  @JvmField
  val descriptor = ClassDescriptor(
    SortDescriptor::class.java,
    arrayOf(AnnotationEntry(ExpoModuleMarker::class.java, emptyMap())),
    arrayOf(
      PropertyDescriptor(
        "key",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.forClass(
          AssetField::class.java,
          false,
          null
        ),
        0,
        this
      ),
      PropertyDescriptor(
        "ascending",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.boolean,
        1,
        this
      ),
    ),
    arrayOf(
      f_2(
        "toMediaStoreQueryString",
        Visibility.PUBLIC,
      ),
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
   * Returns key for 0 and ascending for 1. Other indices throw IndexOutOfBoundsException, and an o
   * that is not a SortDescriptor fails the cast.
   */
  override fun `__pika$PropertyGet`(o: Any?, property: Int): Any? {
    return when (property) {
      0 -> (o as SortDescriptor).key
      1 -> (o as SortDescriptor).ascending
      else -> throw IndexOutOfBoundsException(property.toString())
    }
  }

  override fun `__pika$PropertySet`(o: Any?, property: Int, value: Any?) {
    when (property) {
      // key is cast to non-null AssetField, so a null value or one of another type throws before
      // assignment.
      0 -> (o as SortDescriptor).key = value as AssetField
      1 -> (o as SortDescriptor).ascending = value as Boolean
      else -> throw IndexOutOfBoundsException(property.toString())
    }
  }
}
