/*
 * Checks the generated descriptors for the image records, which list each record's properties by
 * name and read or write them through positional get and set accessors. A write through a
 * descriptor changes the record in place, so the record's equality and its fields show the new
 * value. The second test pins down how those accessors react to an index past the last field, a
 * null for a non-null field, and a record of the wrong type.
 */
package app.image.bindings

import expo.modules.image.records.ImageLoadEvent
import expo.modules.image.records.ImageLoadOptions
import expo.modules.image.records.ImageProgressEvent
import expo.modules.image.records.ImageSource
import expo.modules.image.records.ImageTransition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class ImageDescriptorsTest {
    @Test
    fun describesAndAccessesImageRecordsByIndex() {
        val source = ImageSource("https://x/a.png", 10, 20, null, false)
        val sourceDescriptor = ImageSourceProperties.descriptor
        // Names come back in constructor order, and that order is also the index the positional
        // accessors use, so url is index 0 and isAnimated is index 4.
        assertEquals(listOf("url", "width", "height", "mediaType", "isAnimated"), sourceDescriptor.properties.map { it.name })
        sourceDescriptor.property("mediaType")!!.set(source, "image/png")
        sourceDescriptor.property("isAnimated")!!.set(source, true)
        assertEquals(ImageSource("https://x/a.png", 10, 20, "image/png", true), source)
        assertEquals(20, sourceDescriptor.property("height")!!.get(source))

        val event = ImageLoadEvent("disk", source)
        val sourceEntry = ImageLoadEventProperties.descriptor.property("source")!!
        // A nested record property carries the same descriptor instance as its type, so
        // descriptors can be followed from one record into the next.
        assertSame(sourceDescriptor, sourceEntry.type.descriptor)
        assertSame(source, sourceEntry.get(event))
        ImageLoadEventProperties.descriptor.property("cacheType")!!.set(event, "memory")
        assertEquals("memory", event.cacheType)

        val options = ImageLoadOptions(100, 200, 5)
        ImageLoadOptionsProperties.descriptor.property("tintColor")!!.set(options, null)
        assertNull(options.tintColor)
        val progress = ImageProgressEvent(1, 4)
        ImageProgressEventProperties.descriptor.property("loaded")!!.set(progress, 3)
        assertEquals(ImageProgressEvent(3, 4), progress)
        assertEquals(250, ImageTransitionProperties.descriptor.property("duration")!!.get(ImageTransition(250)))
    }

    @Test
    fun rejectsUnknownIndicesAndNullForNonNullFields() {
        val source = ImageSource("u", 1, 1, null, false)
        // ImageSource has five properties (indices 0 to 4), so 5 is the first index out of range;
        // ImageTransition has only index 0, so setting index 1 fails.
        assertThrows(IndexOutOfBoundsException::class.java) { ImageSourceProperties.`__pika$PropertyGet`(source, 5) }
        assertThrows(IndexOutOfBoundsException::class.java) { ImageTransitionProperties.`__pika$PropertySet`(ImageTransition(1), 1, 2) }
        // Setting null into the non-null url throws before anything is written, so the old value
        // "u" is still there on the next line.
        assertThrows(NullPointerException::class.java) { ImageSourceProperties.`__pika$PropertySet`(source, 0, null) }
        assertEquals("u", source.url)
        // Handing an ImageSource to the progress-event accessor fails with a cast error instead of
        // reading one of its fields.
        assertThrows(ClassCastException::class.java) { ImageProgressEventProperties.`__pika$PropertyGet`(source, 0) }
    }
}
