/*
 * Gives index-based read and write access to the six UploadTaskOptions properties and builds the
 * ClassDescriptor that names them, with their types and indexes 0 to 5. Each property's
 * TypeFactory type mirrors the cast in the setter. The two maps and the two nullable strings
 * accept null, while httpMethod and uploadType must be non-null. Unlike the other option
 * descriptors, this one uses FunctionDescriptors.DEFAULT as its method list instead of an explicit
 * list of componentN, copy, toString, hashCode and equals.
 */
package expo.filesystem.properties

import annotations.AnnotationEntry
import modulemarkers.ExpoModuleMarker
import expo.modules.filesystem.UploadTaskOptions
import expo.modules.filesystem.UploadType
import propertymarkers.NonNullMarker as PropertyMarker
import reflection.ClassDescriptor
import reflection.FunctionDescriptors
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

// Reads and writes UploadTaskOptions properties by index and describes the class.
object UploadTaskOptionsDescriptor: PropertyAccessor {
  /**
   * Values come back boxed as Any?, so a caller learns the declared type only from the
   * PropertyDescriptor that carries the same index.
   */
  override fun `__pika$PropertyGet`(__pikaThis: Any?, __pikaPropertyIndex: Int): Any? = when (__pikaPropertyIndex) {
    0 -> (__pikaThis as UploadTaskOptions).headers
    1 -> (__pikaThis as UploadTaskOptions).httpMethod
    2 -> (__pikaThis as UploadTaskOptions).uploadType
    3 -> (__pikaThis as UploadTaskOptions).fieldName
    4 -> (__pikaThis as UploadTaskOptions).mimeType
    5 -> (__pikaThis as UploadTaskOptions).parameters
    else -> throw IndexOutOfBoundsException(__pikaPropertyIndex.toString())
  }

  override fun `__pika$PropertySet`(__pikaThis: Any?, __pikaPropertyIndex: Int, __pikaValue: Any?) {
    when (__pikaPropertyIndex) {
      // The cast checks only that the value is a Map or null; the String key and value types are
      // erased at runtime, so this cast does not check them.
      0 -> (__pikaThis as UploadTaskOptions).headers = __pikaValue as MutableMap<String, String>?
      1 -> (__pikaThis as UploadTaskOptions).httpMethod = __pikaValue as String
      // Null is rejected here because the cast targets a non-null UploadType, which matches the
      // false flag passed to typeOf for this property.
      2 -> (__pikaThis as UploadTaskOptions).uploadType = __pikaValue as UploadType
      // fieldName, mimeType and parameters all accept null, matching NULLABLE_STRING and the true
      // flag used for their descriptor types.
      3 -> (__pikaThis as UploadTaskOptions).fieldName = __pikaValue as String?
      4 -> (__pikaThis as UploadTaskOptions).mimeType = __pikaValue as String?
      5 -> (__pikaThis as UploadTaskOptions).parameters = __pikaValue as MutableMap<String, String>?
      else -> throw IndexOutOfBoundsException(__pikaPropertyIndex.toString())
    }
  }

  /**
   * headers and parameters share the same Map type parameterized by two STRING arguments and built
   * with the true flag, which lines up with their nullable casts in the setter.
   */
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    UploadTaskOptions::class.java,
    arrayOf(
      AnnotationEntry(ExpoModuleMarker::class.java, emptyMap())
    ),
    arrayOf(
      PropertyDescriptor(
        "headers",
        Visibility.PUBLIC,
        arrayOf(
          AnnotationEntry(PropertyMarker::class.java, emptyMap())
        ),
        TypeFactory.parameterizedTypeOf(
          Map::class.java,
          true,
          listOf(TypeFactory.STRING, TypeFactory.STRING)
        ),
        0,
        this
      ),
      PropertyDescriptor(
        "httpMethod",
        Visibility.PUBLIC,
        arrayOf(
          AnnotationEntry(PropertyMarker::class.java, emptyMap())
        ),
        TypeFactory.STRING,
        1,
        this
      ),
      PropertyDescriptor(
        "uploadType",
        Visibility.PUBLIC,
        arrayOf(
          AnnotationEntry(PropertyMarker::class.java, emptyMap())
        ),
        TypeFactory.typeOf(UploadType::class.java, false, null),
        2,
        this
      ),
      PropertyDescriptor(
        "fieldName",
        Visibility.PUBLIC,
        arrayOf(
          AnnotationEntry(PropertyMarker::class.java, emptyMap())
        ),
        TypeFactory.NULLABLE_STRING,
        3,
        this
      ),
      PropertyDescriptor(
        "mimeType",
        Visibility.PUBLIC,
        arrayOf(
          AnnotationEntry(PropertyMarker::class.java, emptyMap())
        ),
        TypeFactory.NULLABLE_STRING,
        4,
        this
      ),
      PropertyDescriptor(
        "parameters",
        Visibility.PUBLIC,
        arrayOf(
          AnnotationEntry(PropertyMarker::class.java, emptyMap())
        ),
        TypeFactory.parameterizedTypeOf(
          Map::class.java,
          true,
          listOf(TypeFactory.STRING, TypeFactory.STRING)
        ),
        5,
        this
      )
    ),
    FunctionDescriptors.DEFAULT
  )
}
