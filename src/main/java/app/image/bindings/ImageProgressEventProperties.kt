/*
 * Exposes the loaded and total counts of an ImageProgressEvent for index-based reading and
 * writing, and describes the type as data for generic code. Index 0 is loaded and index 1 is total
 * in the getter, the setter and descriptor alike. Each descriptor entry names this object as its
 * accessor.
 */
package app.image.bindings

import modulemarkers.ExpoModuleMarker
import propertymarkers.NonNullMarker as FieldMarker
import annotations.AnnotationEntry
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility
import expo.modules.image.records.ImageProgressEvent
import com.google.gson.internal.f_2

/** Index-based property access and reflection metadata for [ImageProgressEvent]; indices match [descriptor]. */
object ImageProgressEventProperties : PropertyAccessor {
  /**
   * Throws ClassCastException if target is not an ImageProgressEvent, and IndexOutOfBoundsException
   * for any index but 0 or 1.
   */
  override fun `__pika$PropertyGet`(
    target: Any?,
    index: Int,
  ): Any? =
    when (index) {
      0 -> (target as ImageProgressEvent).loaded
      1 -> (target as ImageProgressEvent).total
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  override fun `__pika$PropertySet`(
    target: Any?,
    index: Int,
    value: Any?,
  ) {
    when (index) {
      // Values are cast to non-null Int, so null or a boxed Long throws. Nothing here checks
      // loaded against total, so loaded may be set above total.
      0 -> (target as ImageProgressEvent).loaded = value as Int
      1 -> (target as ImageProgressEvent).total = value as Int
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * Both entries use intType, matching the Int casts in the setter. The functions list holds two
   * componentN entries, one per property.
   */
  @JvmField
  val descriptor =
    ClassDescriptor(
      type = ImageProgressEvent::class.java,
      annotations = arrayOf(
                AnnotationEntry(ExpoModuleMarker::class.java, emptyMap()),
            ),
      properties =
        arrayOf(
          PropertyDescriptor(
            name = "loaded",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(
                        AnnotationEntry(FieldMarker::class.java, emptyMap()),
                    ),
            type = TypeFactory.intType,
            index = 0,
            accessor = ImageProgressEventProperties,
          ),
          PropertyDescriptor(
            name = "total",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(
                        AnnotationEntry(FieldMarker::class.java, emptyMap()),
                    ),
            type = TypeFactory.intType,
            index = 1,
            accessor = ImageProgressEventProperties,
          ),
        ),
      functions =
        arrayOf(
          f_2("component1", Visibility.PUBLIC),
          f_2("component2", Visibility.PUBLIC),
          f_2("copy", Visibility.PUBLIC),
          f_2("toString", Visibility.PUBLIC),
          f_2("hashCode", Visibility.PUBLIC),
          f_2("equals", Visibility.PUBLIC),
        ),
    )
}
