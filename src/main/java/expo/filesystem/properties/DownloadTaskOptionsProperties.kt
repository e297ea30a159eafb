/*
 * Exposes the single headers field of DownloadTaskOptions by index 0 for reading and writing, and
 * describes it for reflection with this object as its accessor.
 */
package expo.filesystem.properties

import expo.modules.filesystem.DownloadTaskOptions
import annotations.AnnotationEntry
import reflection.ClassDescriptor
import modulemarkers.ExpoModuleMarker
import propertymarkers.NonNullMarker
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.FunctionDescriptors as TypeDescriptors
import reflection.Visibility

// Index-based property access and descriptor for DownloadTaskOptions.
object DownloadTaskOptionsProperties : PropertyAccessor {
  override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? = when (index) {
    0 -> (target as DownloadTaskOptions).headers
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) {
    when (index) {
      // headers is nullable here, so setting null is accepted. A non-Map value throws
      // ClassCastException, and the map's entry types go unchecked because of erasure.
      0 -> (target as DownloadTaskOptions).headers = value as kotlin.collections.Map<kotlin.String, kotlin.String>?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * The true flag passed to parameterizedType lines up with the nullable setter cast, whereas
   * DownloadOptions passes false for its non-null headers. NO_FUNCTIONS is used in place of a list
   * of method names.
   */
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    DownloadTaskOptions::class.java,
    arrayOf(AnnotationEntry(ExpoModuleMarker::class.java, mapOf())),
    arrayOf(
      PropertyDescriptor(
        "headers",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, mapOf())),
        TypeFactory.parameterizedType(kotlin.collections.Map::class.java, true, listOf(TypeFactory.STRING, TypeFactory.STRING)),
        0,
        this
      )
    ),
    TypeDescriptors.NO_FUNCTIONS
  )
}
