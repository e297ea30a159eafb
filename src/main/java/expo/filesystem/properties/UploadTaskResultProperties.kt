/*
 * Lets generic code read and write the three fields of an UploadTaskResult by number rather than
 * by name, and describes those fields for reflection. The descriptor lists body, status and
 * headers with indices 0, 1 and 2, and passes this object as each one's accessor. A lookup through
 * a descriptor therefore ends in the get or set method below, so each descriptor index must match
 * its branch in both when blocks.
 */
package expo.filesystem.properties

import expo.modules.filesystem.UploadTaskResult
import annotations.AnnotationEntry
import reflection.ClassDescriptor
import modulemarkers.ExpoModuleMarker
import propertymarkers.NonNullMarker
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.FunctionDescriptors as TypeDescriptors
import reflection.Visibility

// Index-based property access and descriptor for UploadTaskResult.
object UploadTaskResultProperties : PropertyAccessor {
  /**
   * Index 1 returns status boxed as an Int, and index 3 throws IndexOutOfBoundsException with
   * message "3". A null target, or one of another type, fails the cast before any field is read.
   */
  override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? = when (index) {
    0 -> (target as UploadTaskResult).body
    1 -> (target as UploadTaskResult).status
    2 -> (target as UploadTaskResult).headers
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (target as UploadTaskResult).body = value as String
      1 -> (target as UploadTaskResult).status = value as Int
      // The Map cast checks only that value is a Map. Because of type erasure, its keys and values
      // are not checked as Strings here.
      2 -> (target as UploadTaskResult).headers = value as kotlin.collections.Map<kotlin.String, kotlin.String>
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    UploadTaskResult::class.java,
    arrayOf(AnnotationEntry(ExpoModuleMarker::class.java, mapOf())),
    arrayOf(
      PropertyDescriptor(
        "body",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, mapOf())),
        TypeFactory.STRING,
        0,
        this
      ),
      PropertyDescriptor(
        "status",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, mapOf())),
        TypeFactory.INT,
        1,
        this
      ),
      PropertyDescriptor(
        "headers",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, mapOf())),
        TypeFactory.parameterizedType(kotlin.collections.Map::class.java, false, listOf(TypeFactory.STRING, TypeFactory.STRING)),
        2,
        this
      )
    ),
    TypeDescriptors.NO_FUNCTIONS
  )
}
