/*
 * Gives index-based read and write access to the three properties of an ImageLoadOptions, and
 * describes the type as data. The getter, the setter and the descriptor entries share one
 * numbering from 0 to 2. Each entry names this object as its accessor, so holding a descriptor is
 * enough to reach the field it describes.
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
import expo.modules.image.records.ImageLoadOptions
import com.google.gson.internal.f_2

/** Index-based property access and reflection metadata for [ImageLoadOptions]; indices match [descriptor]. */
object ImageLoadOptionsProperties : PropertyAccessor {
  /**
   * A non-ImageLoadOptions target throws ClassCastException, and an index outside 0 to 2 throws
   * IndexOutOfBoundsException with the index as its message.
   */
  override fun `__pika$PropertyGet`(
    target: Any?,
    index: Int,
  ): Any? =
    when (index) {
      0 -> (target as ImageLoadOptions).maxWidth
      1 -> (target as ImageLoadOptions).maxHeight
      // tintColor is the only nullable property here, so this branch can return null even for a
      // valid object.
      2 -> (target as ImageLoadOptions).tintColor
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  override fun `__pika$PropertySet`(
    target: Any?,
    index: Int,
    value: Any?,
  ) {
    when (index) {
      // The Int casts on indices 0 and 1 reject null, so maxWidth and maxHeight can't be cleared
      // through this path.
      0 -> (target as ImageLoadOptions).maxWidth = value as Int
      1 -> (target as ImageLoadOptions).maxHeight = value as Int
      // Casting to Int? lets null through, which clears tintColor. A non-Int value still throws.
      2 -> (target as ImageLoadOptions).tintColor = value as Int?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * Indices and types mirror the when branches: maxWidth (0) and maxHeight (1) use intType, and
   * tintColor (2) uses nullableIntType, matching the nullable cast in the setter.
   */
  @JvmField
  val descriptor =
    ClassDescriptor(
      type = ImageLoadOptions::class.java,
      annotations = arrayOf(
                AnnotationEntry(ExpoModuleMarker::class.java, emptyMap()),
            ),
      properties =
        arrayOf(
          PropertyDescriptor(
            name = "maxWidth",
            visibility = Visibility.PUBLIC,
            annotations =
              arrayOf(
                AnnotationEntry(FieldMarker::class.java, emptyMap()),
              ),
            type =
              TypeFactory.intType,
            index = 0,
            accessor = ImageLoadOptionsProperties,
          ),
          PropertyDescriptor(
            name = "maxHeight",
            visibility = Visibility.PUBLIC,
            annotations =
              arrayOf(
                AnnotationEntry(FieldMarker::class.java, emptyMap()),
              ),
            type =
              TypeFactory.intType,
            index = 1,
            accessor = ImageLoadOptionsProperties,
          ),
          PropertyDescriptor(
            name = "tintColor",
            visibility = Visibility.PUBLIC,
            annotations =
              arrayOf(
                AnnotationEntry(FieldMarker::class.java, emptyMap()),
              ),
            type =
              TypeFactory.nullableIntType,
            index = 2,
            accessor = ImageLoadOptionsProperties,
          ),
        ),
      functions =
        arrayOf(
          f_2("component1", Visibility.PUBLIC),
          f_2("component2", Visibility.PUBLIC),
          f_2("component3", Visibility.PUBLIC),
          f_2("copy", Visibility.PUBLIC),
          f_2("toString", Visibility.PUBLIC),
          f_2("hashCode", Visibility.PUBLIC),
          f_2("equals", Visibility.PUBLIC),
        ),
    )
}
