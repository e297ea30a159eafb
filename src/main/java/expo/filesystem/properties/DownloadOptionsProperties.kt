/*
 * Maps indices 0 and 1 to the headers and idempotent fields of DownloadOptions for reading and
 * writing, and builds a descriptor that names those fields and their types. Each property
 * descriptor passes this object as its accessor and the same index its when branch uses, so index
 * 0 always means headers and index 1 means idempotent on both paths.
 */
package expo.filesystem.properties

import com.google.gson.internal.f_2
import expo.modules.filesystem.DownloadOptions
import annotations.AnnotationEntry
import reflection.ClassDescriptor
import modulemarkers.ExpoModuleMarker
import propertymarkers.NonNullMarker
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

// Index-based property access and descriptor for DownloadOptions.
object DownloadOptionsProperties : PropertyAccessor {
  override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? = when (index) {
    0 -> (target as DownloadOptions).headers
    // Index 1 yields idempotent boxed as a Boolean; any index other than 0 or 1 throws.
    1 -> (target as DownloadOptions).idempotent
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (target as DownloadOptions).headers = value as kotlin.collections.Map<kotlin.String, kotlin.String>
      // A null value fails this cast, because idempotent is non-null, and so does a value that is
      // not a Boolean.
      1 -> (target as DownloadOptions).idempotent = value as Boolean
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    DownloadOptions::class.java,
    arrayOf(AnnotationEntry(ExpoModuleMarker::class.java, mapOf())),
    arrayOf(
      PropertyDescriptor(
        "headers",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, mapOf())),
        TypeFactory.parameterizedType(kotlin.collections.Map::class.java, false, listOf(TypeFactory.STRING, TypeFactory.STRING)),
        0,
        this
      ),
      PropertyDescriptor(
        "idempotent",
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
