/*
 * Gives generic code index-based access to the single duration property of an ImageTransition, and
 * describes the type as data. Index 0 means duration in the getter, in the setter and in the one
 * PropertyDescriptor, which names this object as its accessor.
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
import expo.modules.image.records.ImageTransition
import com.google.gson.internal.f_2

/** Index-based property access and reflection metadata for [ImageTransition]; indices match [descriptor]. */
object ImageTransitionProperties : PropertyAccessor {
  /**
   * Only index 0 is valid, and any other index throws IndexOutOfBoundsException. An target that is
   * not an ImageTransition throws ClassCastException.
   */
  override fun `__pika$PropertyGet`(
    target: Any?,
    index: Int,
  ): Any? =
    when (index) {
      0 -> (target as ImageTransition).duration
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  override fun `__pika$PropertySet`(
    target: Any?,
    index: Int,
    value: Any?,
  ) {
    when (index) {
      // The non-null Int cast makes a null or non-Int value throw instead of setting duration.
      0 -> (target as ImageTransition).duration = value as Int
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * The functions list holds a single componentN entry, matching the single property.
   */
  @JvmField
  val descriptor =
    ClassDescriptor(
      type = ImageTransition::class.java,
      annotations = arrayOf(
                AnnotationEntry(ExpoModuleMarker::class.java, emptyMap()),
            ),
      properties =
        arrayOf(
          PropertyDescriptor(
            name = "duration",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(
                        AnnotationEntry(FieldMarker::class.java, emptyMap()),
                    ),
            type = TypeFactory.intType,
            index = 0,
            accessor = ImageTransitionProperties,
          ),
        ),
      functions =
        arrayOf(
          f_2("component1", Visibility.PUBLIC),
          f_2("copy", Visibility.PUBLIC),
          f_2("toString", Visibility.PUBLIC),
          f_2("hashCode", Visibility.PUBLIC),
          f_2("equals", Visibility.PUBLIC),
        ),
    )
}
