/*
 * Gives index-based read and write access to the six fields of a WatchEventPayload, and describes
 * them for reflection. Indices 0 to 5 follow the field order type, path, isDirectory,
 * nativeEventFlags, newPath and newPathIsDirectory. The same numbers appear in the get branches,
 * the set branches and the descriptors, and every descriptor points back to this object as its
 * accessor. Changing the order in one place without the other two would read or write the wrong
 * field.
 */
package expo.filesystem.properties

import com.google.gson.internal.f_2
import expo.modules.filesystem.WatchEventPayload
import expo.modules.filesystem.WatchEventType
import annotations.AnnotationEntry
import reflection.ClassDescriptor
import modulemarkers.ExpoModuleMarker
import propertymarkers.NonNullMarker
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

// Index-based property access and descriptor for WatchEventPayload.
object WatchEventPayloadProperties : PropertyAccessor {
  /**
   * For example, index 3 returns nativeEventFlags boxed as an Int, and index 6 throws
   * IndexOutOfBoundsException("6").
   */
  override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? = when (index) {
    0 -> (target as WatchEventPayload).type
    1 -> (target as WatchEventPayload).path
    2 -> (target as WatchEventPayload).isDirectory
    3 -> (target as WatchEventPayload).nativeEventFlags
    4 -> (target as WatchEventPayload).newPath
    5 -> (target as WatchEventPayload).newPathIsDirectory
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) {
    when (index) {
      // type must already be a WatchEventType value; this cast performs no conversion from a
      // String or ordinal.
      0 -> (target as WatchEventPayload).type = value as WatchEventType
      1 -> (target as WatchEventPayload).path = value as String
      2 -> (target as WatchEventPayload).isDirectory = value as Boolean
      // The value must be a boxed Int; a Long of the same size fails the cast, since as does no
      // numeric conversion.
      3 -> (target as WatchEventPayload).nativeEventFlags = value as Int
      // newPath and newPathIsDirectory (next line) are nullable, so null is accepted for indices 4
      // and 5. A null for indices 0 to 3 fails its cast with an exception.
      4 -> (target as WatchEventPayload).newPath = value as kotlin.String?
      5 -> (target as WatchEventPayload).newPathIsDirectory = value as kotlin.Boolean?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * Six property descriptors are matched by component1 to component6 in the function list. The two
   * nullable fields use NULLABLE_STRING and NULLABLE_BOOLEAN as their types, while the enum field
   * is built with classType and a false flag.
   */
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    WatchEventPayload::class.java,
    arrayOf(AnnotationEntry(ExpoModuleMarker::class.java, mapOf())),
    arrayOf(
      PropertyDescriptor(
        "type",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, mapOf())),
        TypeFactory.classType(WatchEventType::class.java, false, null),
        0,
        this
      ),
      PropertyDescriptor(
        "path",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, mapOf())),
        TypeFactory.STRING,
        1,
        this
      ),
      PropertyDescriptor(
        "isDirectory",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, mapOf())),
        TypeFactory.BOOLEAN,
        2,
        this
      ),
      PropertyDescriptor(
        "nativeEventFlags",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, mapOf())),
        TypeFactory.INT,
        3,
        this
      ),
      PropertyDescriptor(
        "newPath",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, mapOf())),
        TypeFactory.NULLABLE_STRING,
        4,
        this
      ),
      PropertyDescriptor(
        "newPathIsDirectory",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, mapOf())),
        TypeFactory.NULLABLE_BOOLEAN,
        5,
        this
      )
    ),
    arrayOf(
      f_2("component1", Visibility.PUBLIC),
      f_2("component2", Visibility.PUBLIC),
      f_2("component3", Visibility.PUBLIC),
      f_2("component4", Visibility.PUBLIC),
      f_2("component5", Visibility.PUBLIC),
      f_2("component6", Visibility.PUBLIC),
      f_2("copy", Visibility.PUBLIC),
      f_2("toString", Visibility.PUBLIC),
      f_2("hashCode", Visibility.PUBLIC),
      f_2("equals", Visibility.PUBLIC)
    )
  )
}
