/*
 * Tests generated property descriptors for file system option and event classes. It covers listing
 * properties, reading and writing through entries found by name, and failures on bad indices or
 * values. A descriptor exposes ordered properties, each with a name, an index, type information
 * and marker annotations, and also a list of functions. The entry helper looks a property up by
 * name. Writes through an entry change the object in place, as the final equality checks show.
 */
package expo.filesystem.properties

import app.filesystem.legacy.FileSystemUploadOptionsProperties
import app.filesystem.legacy.ReadingOptionsProperties
import expo.modules.filesystem.UploadTaskOptions
import expo.modules.filesystem.UploadType
import expo.modules.filesystem.WatchEventPayload
import expo.modules.filesystem.WatchEventType
import expo.modules.filesystem.legacy.EncodingType
import expo.modules.filesystem.legacy.ReadingOptions
import modulemarkers.ExpoModuleMarker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import propertymarkers.NonNullMarker
import reflection.ClassDescriptor

class FileSystemDescriptorsTest {
    /**
     * The non-null assertion makes a missing name fail the test at the lookup.
     */
    private fun ClassDescriptor.entry(name: String) = property(name)!!

    @Test
    fun descriptorsListPropertiesWithNamesTypesIndicesAndMarkers() {
        val directory = DirectoryInfoDescriptor.descriptor
        assertEquals(
            listOf("exists", "uri", "files", "md5", "size", "modificationTime", "creationTime"),
            directory.properties.map { it.name },
        )
        // Indices follow declaration order from 0, matching the name list.
        assertEquals((0..6).toList(), directory.properties.map { it.index })
        assertEquals(ExpoModuleMarker::class.java, directory.annotations.single().type)
        assertTrue(directory.properties.all { it.annotations.single().type == NonNullMarker::class.java })
        // files is a nullable List whose one type argument is String.
        val files = directory.entry("files").type
        assertEquals(List::class.java, files.type)
        assertTrue(files.isNullable)
        assertEquals(listOf(String::class.java), files.arguments.map { it.type })
        // The seventh function is the data class component for the seventh property.
        assertEquals("component7", directory.functions[6].name)

        val upload = FileSystemUploadOptionsProperties.descriptor
        assertEquals(expo.modules.filesystem.legacy.HttpMethod::class.java, upload.entry("httpMethod").type.type)
        assertEquals(3, upload.entry("uploadType").index)
        assertEquals(listOf(String::class.java, String::class.java), upload.entry("parameters").type.arguments.map { it.type })
        assertEquals(0, UploadTaskOptionsDescriptor.descriptor.functions.size)
        // debounce is described by the boxed Long class, not the primitive one.
        assertEquals(Long::class.javaObjectType, WatchOptionsProperties.descriptor.entry("debounce").type.type)
    }

    @Test
    fun readsAndWritesPropertiesThroughEntriesFoundByName() {
        val reading = ReadingOptions(EncodingType.UTF8, null, 10)
        val descriptor = ReadingOptionsProperties.descriptor
        assertEquals(EncodingType.UTF8, descriptor.entry("encoding").get(reading))
        assertNull(descriptor.entry("position").get(reading))
        descriptor.entry("encoding").set(reading, EncodingType.BASE64)
        descriptor.entry("position").set(reading, 4)
        // Nullable properties accept null through set, and the object ends up equal to one built
        // directly with the new values.
        descriptor.entry("length").set(reading, null)
        assertEquals(ReadingOptions(EncodingType.BASE64, 4, null), reading)

        val upload = UploadTaskOptions(null, "POST", UploadType.BINARY_CONTENT, null, null, null)
        val uploadDescriptor = UploadTaskOptionsDescriptor.descriptor
        // Values are set without compile-time typing: a mutable map for headers and a plain string
        // for httpMethod, both stored as given.
        uploadDescriptor.entry("headers").set(upload, mutableMapOf("Accept" to "text/plain"))
        uploadDescriptor.entry("httpMethod").set(upload, "PUT")
        assertEquals(mapOf("Accept" to "text/plain"), uploadDescriptor.entry("headers").get(upload))
        assertEquals("PUT", upload.httpMethod)

        val event = WatchEventPayload(WatchEventType.CREATED, "/a", false, 0, null, null)
        WatchEventPayloadProperties.descriptor.entry("newPath").set(event, "/b")
        assertEquals("/b", WatchEventPayloadProperties.descriptor.entry("newPath").get(event))
    }

    @Test
    fun unknownIndexThrowsAndNullIntoNonNullPropertyFailsItsCast() {
        val reading = ReadingOptions(EncodingType.UTF8, null, null)
        val error = assertThrows(IndexOutOfBoundsException::class.java) {
            // Reading past the last property by index throws IndexOutOfBoundsException with the
            // index as its message; a negative index on set fails the same way.
            ReadingOptionsProperties.`__pika$PropertyGet`(reading, 3)
        }
        assertEquals("3", error.message)
        assertThrows(IndexOutOfBoundsException::class.java) { CreateOptionsDescriptor.`__pika$PropertySet`(null, -1, true) }
        // Setting null into the non-null encoding fails with NullPointerException, and an Int 500
        // given for the Long debounce fails its cast.
        assertThrows(NullPointerException::class.java) {
            ReadingOptionsProperties.descriptor.entry("encoding").set(reading, null)
        }
        assertThrows(ClassCastException::class.java) {
            WatchOptionsProperties.descriptor.property("debounce")!!.set(
                expo.modules.filesystem.WatchOptions(1L, null), 500,
            )
        }
    }
}
