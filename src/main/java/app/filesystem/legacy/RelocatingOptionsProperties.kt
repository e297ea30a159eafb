/*
 * Describes RelocatingOptions, whose properties are from at index 0 and to at index 1, and gives
 * index-based reads and writes for them. Each descriptor entry names this object as its accessor,
 * so those indices must match the `when` branches below.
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
import expo.modules.filesystem.legacy.RelocatingOptions

/** Descriptor and index-based property access for [RelocatingOptions]. */
public object RelocatingOptionsProperties : PropertyAccessor {
  /**
   * Both properties use the non-null STRING type. The method list is component1, component2, copy,
   * toString, hashCode and equals.
   */
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    RelocatingOptions::class.java,
    arrayOf(AnnotationEntry(ExpoModuleMarker::class.java, emptyMap())),
    arrayOf(
      PropertyDescriptor(
        "from",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.STRING,
        0,
        this
      ),
      PropertyDescriptor(
        "to",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.STRING,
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
   * Index 0 returns from and 1 returns to. The instance must be a RelocatingOptions, and any other
   * index throws IndexOutOfBoundsException carrying the index as its message.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
    0 -> (instance as RelocatingOptions).from
    1 -> (instance as RelocatingOptions).to
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, property: Any?) {
    when (index) {
      // Both casts are to non-null String, so a null value throws instead of being stored, and so
      // does a non-string value.
      0 -> (instance as RelocatingOptions).from = property as String
      1 -> (instance as RelocatingOptions).to = property as String
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
