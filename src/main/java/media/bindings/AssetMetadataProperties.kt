/*
 * Describes AssetMetadata to a reflection layer and lets that layer read and write its nine
 * properties by integer index instead of by name. The descriptor records the class, its
 * annotations, one PropertyDescriptor per property and a list of public method names. Each
 * PropertyDescriptor carries its index and this object as its accessor. A caller looks up a
 * property in the descriptor and passes its index to the get or set method below, so the
 * descriptor's indices and the branches of both when blocks must stay in step.
 */
package media.bindings

import modulemarkers.ExpoModuleMarker
import propertymarkers.NonNullMarker
import android.net.Uri
import expo.modules.medialibrary.next.objects.wrappers.MediaType
import expo.modules.medialibrary.next.records.AssetMetadata
import annotations.AnnotationEntry
import com.google.gson.internal.f_2
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

// Reflection metadata and index-based property accessors for AssetMetadata.
object AssetMetadataProperties : PropertyAccessor {
  /**
   * Built once when the object is initialized. Properties are listed in index order 0 to 8, and
   * the method list names component1 to component9, copy, toString, hashCode and equals. Adding a
   * property means adding a descriptor with the next index and a matching branch in both
   * accessors.
   */
  @JvmField
  val descriptor = ClassDescriptor(
    AssetMetadata::class.java,
    arrayOf(AnnotationEntry(ExpoModuleMarker::class.java, emptyMap())),
    arrayOf(
      PropertyDescriptor(
        "id",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.forClass(
          Uri::class.java,
          false,
          null
        ),
        0,
        this
      ),
      PropertyDescriptor(
        "creationTime",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.nullableLong,
        1,
        this
      ),
      PropertyDescriptor(
        "duration",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.nullableLong,
        2,
        this
      ),
      PropertyDescriptor(
        "filename",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.nullableString,
        3,
        this
      ),
      PropertyDescriptor(
        "height",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.nullableInt,
        4,
        this
      ),
      PropertyDescriptor(
        "width",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.nullableInt,
        5,
        this
      ),
      PropertyDescriptor(
        "mediaType",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.forClass(
          MediaType::class.java,
          false,
          null
        ),
        6,
        this
      ),
      PropertyDescriptor(
        "modificationTime",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.nullableLong,
        7,
        this
      ),
      PropertyDescriptor(
        "isFavorite",
        Visibility.PUBLIC,
        arrayOf(AnnotationEntry(NonNullMarker::class.java, emptyMap())),
        TypeFactory.nullableBoolean,
        8,
        this
      ),
    ),
    arrayOf(
      f_2(
        "component1",
        Visibility.PUBLIC,
      ),
      f_2(
        "component2",
        Visibility.PUBLIC,
      ),
      f_2(
        "component3",
        Visibility.PUBLIC,
      ),
      f_2(
        "component4",
        Visibility.PUBLIC,
      ),
      f_2(
        "component5",
        Visibility.PUBLIC,
      ),
      f_2(
        "component6",
        Visibility.PUBLIC,
      ),
      f_2(
        "component7",
        Visibility.PUBLIC,
      ),
      f_2(
        "component8",
        Visibility.PUBLIC,
      ),
      f_2(
        "component9",
        Visibility.PUBLIC,
      ),
      f_2(
        "copy",
        Visibility.PUBLIC,
      ),
      f_2(
        "toString",
        Visibility.PUBLIC,
      ),
      f_2(
        "hashCode",
        Visibility.PUBLIC,
      ),
      f_2(
        "equals",
        Visibility.PUBLIC,
      )
    )
  )

  /**
   * Reads one property of o chosen by index and returns it boxed as Any?; for example, index 4
   * returns o's height. If o is not an AssetMetadata the cast throws, and any index outside 0 to 8
   * throws IndexOutOfBoundsException with the index as its message.
   */
  override fun `__pika$PropertyGet`(o: Any?, property: Int): Any? {
    return when (property) {
      0 -> (o as AssetMetadata).id
      1 -> (o as AssetMetadata).creationTime
      2 -> (o as AssetMetadata).duration
      3 -> (o as AssetMetadata).filename
      4 -> (o as AssetMetadata).height
      5 -> (o as AssetMetadata).width
      6 -> (o as AssetMetadata).mediaType
      7 -> (o as AssetMetadata).modificationTime
      8 -> (o as AssetMetadata).isFavorite
      else -> throw IndexOutOfBoundsException(property.toString())
    }
  }

  /**
   * Writes value into the property of o chosen by index, casting value to that property's type
   * first. A value of the wrong type makes the cast throw before anything is assigned, and an
   * index outside 0 to 8 throws IndexOutOfBoundsException.
   */
  override fun `__pika$PropertySet`(o: Any?, property: Int, value: Any?) {
    when (property) {
      // The id and mediaType casts are to non-null types, so passing null for index 0 or 6 throws
      // instead of clearing the field.
      0 -> (o as AssetMetadata).id = value as Uri
      // Casts to a nullable type accept null, so index 1 with a null value stores null as the
      // creation time.
      1 -> (o as AssetMetadata).creationTime = value as Long??
      2 -> (o as AssetMetadata).duration = value as Long??
      3 -> (o as AssetMetadata).filename = value as String??
      4 -> (o as AssetMetadata).height = value as Int??
      5 -> (o as AssetMetadata).width = value as Int??
      6 -> (o as AssetMetadata).mediaType = value as MediaType
      7 -> (o as AssetMetadata).modificationTime = value as Long??
      8 -> (o as AssetMetadata).isFavorite = value as Boolean?
      else -> throw IndexOutOfBoundsException(property.toString())
    }
  }
}
