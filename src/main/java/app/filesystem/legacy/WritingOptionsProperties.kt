/*
 * Describes WritingOptions, whose properties are encoding at index 0 and append at index 1, and
 * reads or writes them by index. Each descriptor entry names this object as its accessor, so the
 * descriptor indices and the branches in both methods must stay in the same order.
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
import expo.modules.filesystem.legacy.EncodingType
import expo.modules.filesystem.legacy.WritingOptions

/** Descriptor and index-based property access for [WritingOptions]. */
public object WritingOptionsProperties : PropertyAccessor {
  /**
   * encoding uses the EncodingType class type, as in ReadingOptionsProperties, and append uses the
   * non-null BOOLEAN type. The method list is component1, component2, copy, toString, hashCode and
   * equals.
   */
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    WritingOptions::class.java,
    arrayOf(AnnotationEntry(ExpoModuleMarker::class.java, emptyMap())),
    arrayOf(
      PropertyDescriptor(
        "encoding",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.ofClass(EncodingType::class.java, false, null),
        0,
        this
      ),
      PropertyDescriptor(
        "append",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.BOOLEAN,
        1,
        this
      )
    ),
        arrayOf(f_2("component1", Visibility.PUBLIC),
            f_2("component2", Visibility.PUBLIC),
            f_2("copy", Visibility.PUBLIC),
            f_2("toString", Visibility.PUBLIC),
            f_2("hashCode", Visibility.PUBLIC),
            f_2("equals", Visibility.PUBLIC))
  )

  /**
   * Returns encoding for 0 and append for 1. The instance must be a WritingOptions, and any other
   * index throws IndexOutOfBoundsException with the index as its message.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
    0 -> (instance as WritingOptions).encoding
    1 -> (instance as WritingOptions).append
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, property: Any?) {
    when (index) {
      // Both casts are to non-null types, so null for encoding or append throws. A String such as
      // "true" for append also fails the Boolean cast rather than being parsed.
      0 -> (instance as WritingOptions).encoding = property as EncodingType
      1 -> (instance as WritingOptions).append = property as Boolean
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
