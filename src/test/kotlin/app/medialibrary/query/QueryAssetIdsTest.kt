/*
 * Runs QueryAssetIds against a fake media content provider registered under the media authority,
 * so both the query it sends and the rows it reads can be checked. The provider saves the URI,
 * selection, arguments and sort order of each query in asked and keeps its last cursor, so a test
 * can check afterwards that the cursor was closed. Mode 0 turns each row into an id through the
 * Query's mapper, and mode 1 turns it into AssetMetadata. The last test covers the generated
 * descriptors of the media records.
 */
package app.medialibrary.query

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import expo.modules.medialibrary.next.objects.query.Query
import expo.modules.medialibrary.next.objects.wrappers.MediaType
import expo.modules.medialibrary.next.records.AssetField
import expo.modules.medialibrary.next.records.AssetMetadata
import expo.modules.medialibrary.next.records.Location
import expo.modules.medialibrary.next.records.Shape
import expo.modules.medialibrary.next.records.SortDescriptor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import media.bindings.AssetMetadataProperties
import media.bindings.LocationProperties
import media.bindings.ShapeProperties
import media.bindings.SortDescriptorProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QueryAssetIdsTest {
    class MediaProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
            // Only the projected columns are copied, in projection order; a row without one of
            // them gives null for that column.
            asked = listOf(uri.toString(), selection, args?.toList(), sortOrder)
            return MatrixCursor(projection).apply {
                rows.forEach { row -> addRow(projection!!.map { row[it] }) }
                cursor = this
            }
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        /**
         * The state sits in the companion because Robolectric creates the provider itself, so the
         * test never holds the provider instance.
         */
        var asked: List<Any?> = emptyList()
        lateinit var cursor: MatrixCursor
        val rows = listOf(
            mapOf("_id" to 7L, "media_type" to 1, "_display_name" to "a.jpg", "date_added" to 100L, "width" to 40, "height" to 30, "orientation" to 90, "is_favorite" to 1),
            mapOf("_id" to 8L, "media_type" to 3, "_display_name" to "b.mp4", "duration" to 5000L, "width" to 16, "height" to 9),
        )
    }

    private fun query(): Query {
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // The Query turns the media types into a media_type IN filter and ANDs it with the given
        // selection, as the asked check below shows.
        return Query(listOf(MediaType.IMAGE, MediaType.VIDEO), resolver, MediaStore.Files.getContentUri("external"),
            "date_added DESC", "width > ?", arrayOf("10")) { uri -> "asset:$uri" }
    }

    @Test
    fun queriesThroughTheResolverAndTurnsEachRowIntoAnEntry() = runBlocking {
        val ids = QueryAssetIds(query(), 0).invoke(this)
        // Each row's URI depends on its media type: type 1 goes under images and type 3 under
        // video, with _id appended, and the mapper then adds the asset: prefix.
        assertEquals(listOf("asset:content://media/external/images/media/7", "asset:content://media/external/video/media/8"), ids)
        assertEquals(listOf("content://media/external/file", "(media_type IN (1,3)) AND (width > ?)", listOf("10"), "date_added DESC"), asked)
        // The cursor is closed once the rows have been read.
        assertTrue(cursor.isClosed)

        val assets = QueryAssetIds(query(), 1).invoke(this)
        // Row 7 gives creation time 100 from date_added and size 40x30, turns is_favorite 1 into
        // true, and leaves the missing duration null.
        assertEquals(AssetMetadata(Uri.parse("content://media/external/images/media/7"), 100L, null, "a.jpg", 40, 30, MediaType.IMAGE, null, true), assets[0])
        assertEquals(MediaType.VIDEO, (assets[1] as AssetMetadata).mediaType)
        assertEquals(5000L, (assets[1] as AssetMetadata).duration)
    }

    @Test
    fun cancelledScopeReadsNoRowAndClosesTheCursor() {
        // A scope that is already cancelled stops the read before the first row, so the position
        // stays at -1, and the cursor is still closed.
        val scope = CoroutineScope(Job().apply { cancel() })
        assertThrows(CancellationException::class.java) { runBlocking { QueryAssetIds(query(), 1).invoke(scope) } }
        assertEquals(-1, cursor.position)
        assertTrue(cursor.isClosed)
    }

    @Test
    fun describesAndAccessesMediaRecordsByIndex() {
        val asset = AssetMetadata(Uri.parse("content://media/1"), null, null, null, null, null, MediaType.AUDIO, null, false)
        val assetDescriptor = AssetMetadataProperties.descriptor
        // Nine properties, one for each of AssetMetadata's nine constructor values.
        assertEquals(9, assetDescriptor.properties.size)
        assetDescriptor.property("height")!!.set(asset, 12)
        assetDescriptor.property("isFavorite")!!.set(asset, true)
        assertEquals(12, asset.height)
        assertEquals(true, assetDescriptor.property("isFavorite")!!.get(asset))
        // isFavorite is nullable, so setting null through the descriptor is accepted and clears
        // it.
        assetDescriptor.property("isFavorite")!!.set(asset, null)
        assertNull(asset.isFavorite)
        // The property's type records the enum class MediaType.
        assertEquals(MediaType::class.java, assetDescriptor.property("mediaType")!!.type.type)

        val location = Location(1.5, null)
        LocationProperties.descriptor.property("longitude")!!.set(location, 2.5)
        assertEquals(Location(1.5, 2.5), location)
        assertEquals(3, ShapeProperties.descriptor.property("height")!!.get(Shape(2, 3)))

        val sort = SortDescriptor(AssetField.CREATION_TIME, true)
        assertEquals("toMediaStoreQueryString", SortDescriptorProperties.descriptor.functions[0].name)
        // toMediaStoreQueryString joins the field's column name with ASC or DESC, so changing key
        // and ascending through the descriptor turns date_added ASC into width DESC.
        assertEquals("date_added ASC", sort.toMediaStoreQueryString())
        SortDescriptorProperties.descriptor.property("ascending")!!.set(sort, false)
        SortDescriptorProperties.descriptor.property("key")!!.set(sort, AssetField.WIDTH)
        assertEquals("width DESC", sort.toMediaStoreQueryString())
        // SortDescriptor has two properties, so index 2 is out of range.
        assertThrows(IndexOutOfBoundsException::class.java) { SortDescriptorProperties.`__pika$PropertyGet`(sort, 2) }
    }
}
