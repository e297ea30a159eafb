/*
 * Maps the five properties of an ImageSource to indices 0 through 4 for generic reads and writes,
 * and describes the type as data. The getter and setter switch on these indices, and each
 * PropertyDescriptor in descriptor carries the same index and names this object as its accessor.
 * ImageLoadEventProperties reads this descriptor while building its own source entry. That read
 * initializes this object on first access, so this descriptor is built first.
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
import expo.modules.image.records.ImageSource
import com.google.gson.internal.f_2

/** Index-based property access and reflection metadata for [ImageSource]; indices match [descriptor]. */
object ImageSourceProperties : PropertyAccessor {
  /**
   * Casts target to ImageSource, throwing ClassCastException otherwise. Any index below 0 or
   * above 4 throws IndexOutOfBoundsException.
   */
  override fun `__pika$PropertyGet`(
    target: Any?,
    index: Int,
  ): Any? =
    when (index) {
      0 -> (target as ImageSource).url
      1 -> (target as ImageSource).width
      2 -> (target as ImageSource).height
      // mediaType is the only nullable property, so index 3 can return null.
      3 -> (target as ImageSource).mediaType
      // isAnimated comes back boxed as a Boolean because the return type is Any?.
      4 -> (target as ImageSource).isAnimated
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  override fun `__pika$PropertySet`(
    target: Any?,
    index: Int,
    value: Any?,
  ) {
    // Only the mediaType branch accepts null. The url, width, height and isAnimated casts reject
    // it, as they reject a value of the wrong type.
    when (index) {
      0 -> (target as ImageSource).url = value as String
      1 -> (target as ImageSource).width = value as Int
      2 -> (target as ImageSource).height = value as Int
      // The String? cast lets null through, which clears mediaType. A non-String value still
      // throws.
      3 -> (target as ImageSource).mediaType = value as String?
      4 -> (target as ImageSource).isAnimated = value as Boolean
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * Types here follow the setter casts: stringType for url, intType for width and height,
   * nullableStringType for mediaType and booleanType for isAnimated. The functions list has five
   * componentN entries, one per property.
   */
  @JvmField
  val descriptor =
    ClassDescriptor(
      type = ImageSource::class.java,
      annotations = arrayOf(
                AnnotationEntry(ExpoModuleMarker::class.java, emptyMap()),
            ),
      properties =
        arrayOf(
          PropertyDescriptor(
            name = "url",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(
                        AnnotationEntry(FieldMarker::class.java, emptyMap()),
                    ),
            type = TypeFactory.stringType,
            index = 0,
            accessor = ImageSourceProperties,
          ),
          PropertyDescriptor(
            name = "width",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(
                        AnnotationEntry(FieldMarker::class.java, emptyMap()),
                    ),
            type = TypeFactory.intType,
            index = 1,
            accessor = ImageSourceProperties,
          ),
          PropertyDescriptor(
            name = "height",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(
                        AnnotationEntry(FieldMarker::class.java, emptyMap()),
                    ),
            type = TypeFactory.intType,
            index = 2,
            accessor = ImageSourceProperties,
          ),
          PropertyDescriptor(
            name = "mediaType",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(
                        AnnotationEntry(FieldMarker::class.java, emptyMap()),
                    ),
            type = TypeFactory.nullableStringType,
            index = 3,
            accessor = ImageSourceProperties,
          ),
          PropertyDescriptor(
            name = "isAnimated",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(
                        AnnotationEntry(FieldMarker::class.java, emptyMap()),
                    ),
            type = TypeFactory.booleanType,
            index = 4,
            accessor = ImageSourceProperties,
          ),
        ),
      functions =
        arrayOf(
          f_2("component1", Visibility.PUBLIC),
          f_2("component2", Visibility.PUBLIC),
          f_2("component3", Visibility.PUBLIC),
          f_2("component4", Visibility.PUBLIC),
          f_2("component5", Visibility.PUBLIC),
          f_2("copy", Visibility.PUBLIC),
          f_2("toString", Visibility.PUBLIC),
          f_2("hashCode", Visibility.PUBLIC),
          f_2("equals", Visibility.PUBLIC),
        ),
    )
}
