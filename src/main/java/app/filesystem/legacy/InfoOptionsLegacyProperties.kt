/*
 * Describes InfoOptionsLegacy, whose only property is md5 at index 0, and reads or writes it by
 * that index. The descriptor entry names this object as its accessor, which routes callers holding
 * it to the two methods below.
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
import expo.modules.filesystem.legacy.InfoOptionsLegacy

/** Descriptor and index-based property access for [InfoOptionsLegacy]. */
public object InfoOptionsLegacyProperties : PropertyAccessor {
  /**
   * md5 is typed NULLABLE_BOOLEAN, and the method list holds component1, copy, toString, hashCode
   * and equals.
   */
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    InfoOptionsLegacy::class.java,
    arrayOf(AnnotationEntry(ExpoModuleMarker::class.java, emptyMap())),
    arrayOf(
      PropertyDescriptor(
        "md5",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.NULLABLE_BOOLEAN,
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
   * Returns md5, which may be null, for index 0. The instance must be an InfoOptionsLegacy, or the
   * cast fails.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
    0 -> (instance as InfoOptionsLegacy).md5
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, property: Any?) {
    when (index) {
      // The nullable cast lets null clear md5, while a non-Boolean value fails the cast. Any index
      // other than 0 throws IndexOutOfBoundsException.
      0 -> (instance as InfoOptionsLegacy).md5 = property as Boolean?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
