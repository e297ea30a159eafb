/*
 * Describes FileSystemUploadOptions to an introspection layer and reads or writes its seven
 * properties by number. Each PropertyDescriptor carries a name, annotations, a type, an index from
 * 0 to 6, and this object as its accessor, so a caller holding an entry reaches the two methods
 * below with that index. The descriptor indices and the branches of both `when` blocks must stay
 * in the same order. Adding, removing or reordering a property means changing all three places
 * together.
 */
package app.filesystem.legacy

import modulemarkers.ExpoModuleMarker
import propertymarkers.NonNullMarker
import annotations.AnnotationEntry
import reflection.ClassDescriptor
import reflection.PropertyDescriptor
import reflection.PropertyAccessor
import reflection.TypeFactory
import reflection.TypeSpec
import reflection.Visibility
import com.google.gson.internal.f_2
import expo.modules.filesystem.legacy.FileSystemUploadOptions
import expo.modules.filesystem.legacy.FileSystemUploadType
import expo.modules.filesystem.legacy.HttpMethod
import expo.modules.filesystem.legacy.SessionType

/** Descriptor and index-based property access for [FileSystemUploadOptions]. */
public object FileSystemUploadOptionsProperties : PropertyAccessor {
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    FileSystemUploadOptions::class.java,
    arrayOf(AnnotationEntry(ExpoModuleMarker::class.java, emptyMap())),
    arrayOf(
      PropertyDescriptor(
        "headers",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.ofParameterized(
          Map::class.java,
          true,
          listOf<TypeSpec>(TypeFactory.STRING, TypeFactory.STRING)
        ),
        0,
        this
      ),
      PropertyDescriptor(
        "httpMethod",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.ofClass(HttpMethod::class.java, false, null),
        1,
        this
      ),
      PropertyDescriptor(
        "sessionType",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.ofClass(SessionType::class.java, false, null),
        2,
        this
      ),
      PropertyDescriptor(
        "uploadType",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.ofClass(FileSystemUploadType::class.java, false, null),
        3,
        this
      ),
      PropertyDescriptor(
        "fieldName",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.NULLABLE_STRING,
        4,
        this
      ),
      PropertyDescriptor(
        "mimeType",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.NULLABLE_STRING,
        5,
        this
      ),
      PropertyDescriptor(
        "parameters",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.ofParameterized(
          Map::class.java,
          true,
          listOf<TypeSpec>(TypeFactory.STRING, TypeFactory.STRING)
        ),
        6,
        this
      )
    ),
        arrayOf(f_2("component1", Visibility.PUBLIC),
            f_2("component2", Visibility.PUBLIC),
            f_2("component3", Visibility.PUBLIC),
            f_2("component4", Visibility.PUBLIC),
            f_2("component5", Visibility.PUBLIC),
            f_2("component6", Visibility.PUBLIC),
            f_2("component7", Visibility.PUBLIC),
            f_2("copy", Visibility.PUBLIC),
            f_2("toString", Visibility.PUBLIC),
            f_2("hashCode", Visibility.PUBLIC),
            f_2("equals", Visibility.PUBLIC))
  )

  /**
   * Returns the property whose descriptor index equals index. The instance must be a
   * FileSystemUploadOptions, because the cast fails on null or on any other type. An index outside
   * 0..6, such as 7, throws IndexOutOfBoundsException with the message "7".
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
    0 -> (instance as FileSystemUploadOptions).headers
    1 -> (instance as FileSystemUploadOptions).httpMethod
    2 -> (instance as FileSystemUploadOptions).sessionType
    3 -> (instance as FileSystemUploadOptions).uploadType
    4 -> (instance as FileSystemUploadOptions).fieldName
    5 -> (instance as FileSystemUploadOptions).mimeType
    6 -> (instance as FileSystemUploadOptions).parameters
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  /**
   * Stores property in the slot chosen by index after casting it to that slot's declared type, so
   * null gets through only where that type is nullable.
   */
  override fun `__pika$PropertySet`(instance: Any?, index: Int, property: Any?) {
    when (index) {
      // This cast checks only that the value is a Map. Its key and value types are erased, so a
      // map holding non-string entries is stored without error.
      0 -> (instance as FileSystemUploadOptions).headers = property as Map<String, String>?
      1 -> (instance as FileSystemUploadOptions).httpMethod = property as HttpMethod
      // This cast and its neighbours target non-null enum types, so a null property throws instead
      // of clearing the field.
      2 -> (instance as FileSystemUploadOptions).sessionType = property as SessionType
      3 -> (instance as FileSystemUploadOptions).uploadType = property as FileSystemUploadType
      4 -> (instance as FileSystemUploadOptions).fieldName = property as String?
      5 -> (instance as FileSystemUploadOptions).mimeType = property as String?
      6 -> (instance as FileSystemUploadOptions).parameters = property as Map<String, String>?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
