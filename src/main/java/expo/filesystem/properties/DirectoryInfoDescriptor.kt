/*
 * Maps the seven DirectoryInfo properties to indexes 0 to 6 for untyped reads and writes. It also
 * builds a ClassDescriptor that records each property's name, annotation, type and index, with
 * this object as the accessor. Only exists is non-null; uri and md5 are nullable strings, files is
 * a nullable list of strings, and size, modificationTime and creationTime are nullable longs. The
 * descriptor's method list names component1 through component7, one per property, plus copy,
 * toString, hashCode and equals.
 */
package expo.filesystem.properties

import annotations.AnnotationEntry
import modulemarkers.ExpoModuleMarker
import expo.modules.filesystem.DirectoryInfo
import propertymarkers.NonNullMarker as PropertyMarker
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

// Reads and writes DirectoryInfo properties by index and describes the class.
object DirectoryInfoDescriptor: PropertyAccessor {
  /**
   * A receiver that is not a DirectoryInfo throws ClassCastException before any property is read,
   * and indexes outside 0 to 6 throw IndexOutOfBoundsException carrying the index text.
   */
  override fun `__pika$PropertyGet`(__pikaThis: Any?, __pikaPropertyIndex: Int): Any? = when (__pikaPropertyIndex) {
    0 -> (__pikaThis as DirectoryInfo).exists
    1 -> (__pikaThis as DirectoryInfo).uri
    2 -> (__pikaThis as DirectoryInfo).files
    3 -> (__pikaThis as DirectoryInfo).md5
    4 -> (__pikaThis as DirectoryInfo).size
    5 -> (__pikaThis as DirectoryInfo).modificationTime
    6 -> (__pikaThis as DirectoryInfo).creationTime
    else -> throw IndexOutOfBoundsException(__pikaPropertyIndex.toString())
  }

  /**
   * Each branch performs one cast on the receiver and one on the value, then assigns; no other
   * check runs before the write.
   */
  override fun `__pika$PropertySet`(__pikaThis: Any?, __pikaPropertyIndex: Int, __pikaValue: Any?) {
    when (__pikaPropertyIndex) {
      // exists is the only branch that refuses null, because it casts to a non-null Boolean.
      0 -> (__pikaThis as DirectoryInfo).exists = __pikaValue as Boolean
      // The remaining branches accept null. A numeric value must already be a boxed Long, so an
      // Integer such as 42 fails the Long? cast instead of being widened.
      1 -> (__pikaThis as DirectoryInfo).uri = __pikaValue as String?
      2 -> (__pikaThis as DirectoryInfo).files = __pikaValue as MutableList<String>?
      3 -> (__pikaThis as DirectoryInfo).md5 = __pikaValue as String?
      4 -> (__pikaThis as DirectoryInfo).size = __pikaValue as Long?
      5 -> (__pikaThis as DirectoryInfo).modificationTime = __pikaValue as Long?
      6 -> (__pikaThis as DirectoryInfo).creationTime = __pikaValue as Long?
      else -> throw IndexOutOfBoundsException(__pikaPropertyIndex.toString())
    }
  }

  /**
   * The files type is a List parameterized by STRING and built with the true flag, which matches
   * the nullable MutableList<String>? cast. The size and time fields use NULLABLE_LONG to match
   * their Long? casts.
   */
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    DirectoryInfo::class.java,
    arrayOf(
      AnnotationEntry(ExpoModuleMarker::class.java, emptyMap())
    ),
    arrayOf(
      PropertyDescriptor(
        "exists",
        Visibility.PUBLIC,
        arrayOf(
          AnnotationEntry(PropertyMarker::class.java, emptyMap())
        ),
        TypeFactory.BOOLEAN,
        0,
        this
      ),
      PropertyDescriptor(
        "uri",
        Visibility.PUBLIC,
        arrayOf(
          AnnotationEntry(PropertyMarker::class.java, emptyMap())
        ),
        TypeFactory.NULLABLE_STRING,
        1,
        this
      ),
      PropertyDescriptor(
        "files",
        Visibility.PUBLIC,
        arrayOf(
          AnnotationEntry(PropertyMarker::class.java, emptyMap())
        ),
        TypeFactory.parameterizedTypeOf(
          List::class.java,
          true,
          listOf(TypeFactory.STRING)
        ),
        2,
        this
      ),
      PropertyDescriptor(
        "md5",
        Visibility.PUBLIC,
        arrayOf(
          AnnotationEntry(PropertyMarker::class.java, emptyMap())
        ),
        TypeFactory.NULLABLE_STRING,
        3,
        this
      ),
      PropertyDescriptor(
        "size",
        Visibility.PUBLIC,
        arrayOf(
          AnnotationEntry(PropertyMarker::class.java, emptyMap())
        ),
        TypeFactory.NULLABLE_LONG,
        4,
        this
      ),
      PropertyDescriptor(
        "modificationTime",
        Visibility.PUBLIC,
        arrayOf(
          AnnotationEntry(PropertyMarker::class.java, emptyMap())
        ),
        TypeFactory.NULLABLE_LONG,
        5,
        this
      ),
      PropertyDescriptor(
        "creationTime",
        Visibility.PUBLIC,
        arrayOf(
          AnnotationEntry(PropertyMarker::class.java, emptyMap())
        ),
        TypeFactory.NULLABLE_LONG,
        6,
        this
      )
    ),
    arrayOf(
      com.google.gson.internal.f_2("component1", Visibility.PUBLIC),
      com.google.gson.internal.f_2("component2", Visibility.PUBLIC),
      com.google.gson.internal.f_2("component3", Visibility.PUBLIC),
      com.google.gson.internal.f_2("component4", Visibility.PUBLIC),
      com.google.gson.internal.f_2("component5", Visibility.PUBLIC),
      com.google.gson.internal.f_2("component6", Visibility.PUBLIC),
      com.google.gson.internal.f_2("component7", Visibility.PUBLIC),
      com.google.gson.internal.f_2("copy", Visibility.PUBLIC),
      com.google.gson.internal.f_2("toString", Visibility.PUBLIC),
      com.google.gson.internal.f_2("hashCode", Visibility.PUBLIC),
      com.google.gson.internal.f_2("equals", Visibility.PUBLIC)
    )
  )
}
