/*
 * Describes ReadingOptions, whose properties are encoding, position and length at indices 0, 1 and
 * 2, and reads or writes them by index. Callers reach these methods through the descriptor
 * entries, each of which points back to this object. The descriptor indices and the branches in
 * both methods must keep the same order.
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
import expo.modules.filesystem.legacy.ReadingOptions

/** Descriptor and index-based property access for [ReadingOptions]. */
public object ReadingOptionsProperties : PropertyAccessor {
  /**
   * encoding uses an EncodingType class type, while position and length use NULLABLE_INT. The
   * method list has component1 to component3 plus copy, toString, hashCode and equals.
   */
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    ReadingOptions::class.java,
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
        "position",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.NULLABLE_INT,
        1,
        this
      ),
      PropertyDescriptor(
        "length",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.NULLABLE_INT,
        2,
        this
      )
    ),
        arrayOf(f_2("component1", Visibility.PUBLIC),
            f_2("component2", Visibility.PUBLIC),
            f_2("component3", Visibility.PUBLIC),
            f_2("copy", Visibility.PUBLIC),
            f_2("toString", Visibility.PUBLIC),
            f_2("hashCode", Visibility.PUBLIC),
            f_2("equals", Visibility.PUBLIC))
  )

  /**
   * Index 0 gives encoding; 1 gives position and 2 gives length, and either of these may be null.
   * An index of 3 or more, or a negative one, throws IndexOutOfBoundsException.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
    0 -> (instance as ReadingOptions).encoding
    1 -> (instance as ReadingOptions).position
    2 -> (instance as ReadingOptions).length
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, property: Any?) {
    when (index) {
      // The cast to non-null EncodingType throws on null, so encoding cannot be cleared this way.
      0 -> (instance as ReadingOptions).encoding = property as EncodingType
      // Int? accepts only null or a boxed Int. A Long such as 5L fails the cast even though its
      // value fits.
      1 -> (instance as ReadingOptions).position = property as Int?
      2 -> (instance as ReadingOptions).length = property as Int?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
