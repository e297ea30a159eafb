/*
 * Describes MakeDirectoryOptions, whose only property is intermediates at index 0, and gives
 * index-based get and set for it. The descriptor entry names this object as its accessor, so the
 * index there must match the `when` branches below.
 */
package app.filesystem.legacy

import modulemarkers.ExpoModuleMarker
import propertymarkers.NonNullMarker
import annotations.AnnotationEntry
import reflection.ClassDescriptor
import reflection.PropertyDescriptor
import reflection.PropertyAccessor
import reflection.TypeFactory
import reflection.Visibility
import com.google.gson.internal.f_2
import expo.modules.filesystem.legacy.MakeDirectoryOptions

/** Descriptor and index-based property access for [MakeDirectoryOptions]. */
public object MakeDirectoryOptionsProperties : PropertyAccessor {
  /**
   * intermediates uses the non-null BOOLEAN type, unlike md5 in InfoOptionsLegacyProperties, which
   * uses NULLABLE_BOOLEAN.
   */
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    MakeDirectoryOptions::class.java,
    arrayOf(AnnotationEntry(ExpoModuleMarker::class.java, emptyMap())),
    arrayOf(
      PropertyDescriptor(
        "intermediates",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.BOOLEAN,
        0,
        this
      )
    ),
        arrayOf(f_2("component1", Visibility.PUBLIC),
            f_2("copy", Visibility.PUBLIC),
            f_2("toString", Visibility.PUBLIC),
            f_2("hashCode", Visibility.PUBLIC),
            f_2("equals", Visibility.PUBLIC))
  )

  /**
   * Returns intermediates for index 0. The instance must be a MakeDirectoryOptions, or the cast
   * fails.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
    0 -> (instance as MakeDirectoryOptions).intermediates
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, property: Any?) {
    when (index) {
      // The cast is to non-null Boolean, so true or false is stored and a null property throws
      // rather than being kept. An index other than 0 throws IndexOutOfBoundsException.
      0 -> (instance as MakeDirectoryOptions).intermediates = property as Boolean
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
