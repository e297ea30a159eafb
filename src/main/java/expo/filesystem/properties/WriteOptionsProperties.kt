/*
 * Lets callers get and set the encoding and append fields of WriteOptions by number (0 and 1), and
 * publishes a descriptor giving each field's name, type and index. Every descriptor names this
 * object as its accessor, so index 0 always reaches encoding and index 1 always reaches append
 * through the when blocks below.
 */
package expo.filesystem.properties

import com.google.gson.internal.f_2
import expo.modules.filesystem.EncodingType
import expo.modules.filesystem.WriteOptions
import annotations.AnnotationEntry
import reflection.ClassDescriptor
import modulemarkers.ExpoModuleMarker
import propertymarkers.NonNullMarker
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

// Index-based property access and descriptor for WriteOptions.
object WriteOptionsProperties : PropertyAccessor {
  /**
   * Index 0 returns the stored EncodingType, and index 2 throws IndexOutOfBoundsException("2").
   */
  override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? = when (index) {
    0 -> (target as WriteOptions).encoding
    1 -> (target as WriteOptions).append
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) {
    when (index) {
      // Only an EncodingType instance passes; null or a String name throws, since the cast does no
      // lookup.
      0 -> (target as WriteOptions).encoding = value as EncodingType
      1 -> (target as WriteOptions).append = value as Boolean
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * encoding is typed with classType and a false flag, like the enum type field in
   * WatchEventPayload. The function list holds two component entries for the two properties.
   */
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    WriteOptions::class.java,
    arrayOf(AnnotationEntry(ExpoModuleMarker::class.java, mapOf())),
    arrayOf(
      PropertyDescriptor(
        "encoding",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, mapOf())),
        TypeFactory.classType(EncodingType::class.java, false, null),
        0,
        this
      ),
      PropertyDescriptor(
        "append",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, mapOf())),
        TypeFactory.BOOLEAN,
        1,
        this
      )
    ),
    arrayOf(
      f_2("component1", Visibility.PUBLIC),
      f_2("component2", Visibility.PUBLIC),
      f_2("copy", Visibility.PUBLIC),
      f_2("toString", Visibility.PUBLIC),
      f_2("hashCode", Visibility.PUBLIC),
      f_2("equals", Visibility.PUBLIC)
    )
  )
}
