/*
 * Lets generic code read and write the two properties of an ImageLoadEvent by numeric index, and
 * describes that type as data. Each PropertyDescriptor in descriptor carries an index and names
 * this object as its accessor, so a caller holding a descriptor passes that index to the getter or
 * setter. The source entry nests ImageSourceProperties.descriptor, which links the event's
 * description to the description of its source.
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
import expo.modules.image.records.ImageLoadEvent
import expo.modules.image.records.ImageSource
import com.google.gson.internal.f_2

/** Index-based property access and reflection metadata for [ImageLoadEvent]; indices match [descriptor]. */
object ImageLoadEventProperties : PropertyAccessor {
  /**
   * target must be an ImageLoadEvent or the cast throws ClassCastException, and any index other
   * than 0 or 1 throws IndexOutOfBoundsException carrying the index.
   */
  override fun `__pika$PropertyGet`(
    target: Any?,
    index: Int,
  ): Any? =
    when (index) {
      0 -> (target as ImageLoadEvent).cacheType
      1 -> (target as ImageLoadEvent).source
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  override fun `__pika$PropertySet`(
    target: Any?,
    index: Int,
    value: Any?,
  ) {
    when (index) {
      // Both casts are to non-null types, so a null value or one of the wrong type throws before
      // the field changes.
      0 -> (target as ImageLoadEvent).cacheType = value as String
      1 -> (target as ImageLoadEvent).source = value as ImageSource
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * The property order here must agree with the when branches above, with cacheType at 0 and
   * source at 1. A mismatch would make a descriptor read or write the wrong field.
   */
  @JvmField
  val descriptor =
    ClassDescriptor(
      type = ImageLoadEvent::class.java,
      annotations = arrayOf(
                AnnotationEntry(ExpoModuleMarker::class.java, emptyMap()),
            ),
      properties =
        arrayOf(
          PropertyDescriptor(
            name = "cacheType",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(
                        AnnotationEntry(FieldMarker::class.java, emptyMap()),
                    ),
            type = TypeFactory.stringType,
            index = 0,
            accessor = ImageLoadEventProperties,
          ),
          PropertyDescriptor(
            name = "source",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(
                        AnnotationEntry(FieldMarker::class.java, emptyMap()),
                    ),
            type = TypeFactory.objectType(
                        type = ImageSource::class.java,
                        isNullable = false,
                        descriptor = ImageSourceProperties.descriptor,
                    ),
            index = 1,
            accessor = ImageLoadEventProperties,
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
