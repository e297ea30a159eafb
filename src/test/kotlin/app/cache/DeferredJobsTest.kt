package app.cache

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.view.View
import annotations.AnnotationEntry
import app.billing.BillingCallbackHolder
import app.billing.BillingFlowHost
import app.billing.DeveloperBillingDetails
import app.billing.DeveloperProvidedBillingListener
import app.billing.PurchaseUpdateListener
import app.billing.UserChoiceBillingListener
import app.billing.PendingPurchaseRequest
import app.billing.PendingRequest
import app.billing.PurchaseRecord
import app.callbacks.OpenCallback
import app.converters.ConverterProvider
import app.database.ConnectionManager
import app.dbsettings.ConnectionSettings
import app.dbsettings.JournalingMode
import app.dbsetup.DatabaseSetup
import app.drawing.CanvasRenderer
import app.functions.IndexedFunction
import app.imaging.ImageLoadException
import app.io.DataReader
import app.modal.ModalHost
import app.modalevents.RequestCloseHandler
import app.modules.AppContext
import app.modules.BaseModule
import app.modules.MissingModuleException
import app.mounting.MountingBatch
import app.navigation.BackEvent
import app.providers.MapSource
import app.records.PropertyBinding
import app.records.PropertyDescriptor
import app.records.RecordField
import app.records.RecordStrategy
import app.records.RequiredField
import app.references.WeakValueHandle
import app.registry.ClassRegistry
import app.replay.ReplayConfig
import app.replay.SessionReplayIntegration
import app.results.PurchasesResult
import app.schema.Descriptor
import app.schema.errors.SchemaException
import app.schema.json.AlternativeNames
import app.schema.json.JsonFormat
import app.sqlite.ConnectionDriver
import app.state.ValueListener
import app.support.ModuleHolder
import app.support.RequestToken
import app.types.TypeDescriptor
import app.types.TypeInfo
import app.values.StoredValue
import com.facebook.react.fabric.mounting.MountItemDispatcher
import com.facebook.react.uimanager.K_2
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.react.views.modal.RequestCloseEvent
import expo.modules.interfaces.imageloader.ImageLoaderInterface
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import reflection.ClassDescriptor
import reflection.FunctionDescriptor
import reflection.PropertyAccessor
import reflection.TypeSpec
import reflection.Visibility

@RunWith(RobolectricTestRunner::class)
@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class, kotlinx.serialization.InternalSerializationApi::class)
class DeferredJobsTest {
    @get:Rule val temp = TemporaryFolder()
    private val context = RuntimeEnvironment.getApplication()
    private fun action(first: Any?, kind: Int, second: Any?) = DeferredAction(first, kind, second).invoke()

    @Test
    fun logFileIsAppendedAndFilteredInPlace() {
        val holder = ObjectHolder(temp.newFolder())
        for (entry in listOf("a", "b", "c")) DeferredAction(holder, entry) { }.invoke()
        val errors = mutableListOf<Exception?>()
        DeferredTask(holder, { entry: Any? -> entry != "b" }, { error: Exception? -> errors += error }, 0).invoke()
        assertEquals("a\nc", File(holder.filePath).readText())
        DeferredTask(holder, { _: Any? -> throw IllegalStateException("bad filter") }, { error: Exception? -> errors += error }, 0).invoke()
        assertNull(errors[0])
        assertTrue(errors[1]!!.cause is IllegalStateException)
        assertEquals("a\nc", File(holder.filePath).readText())
        val missing = ObjectHolder(File(temp.root, "missing"))
        assertTrue(assertThrows(Error::class.java) { missing.append("a") }.cause is IOException)
    }

    class Person {
        @RecordField("fullName") var name: String = ""
        @RecordField @RequiredField var age: Int = 0
        var note: String = ""
    }

    @Test
    fun recordFieldsBecomeBindingsFromDescriptorsOrReflection() {
        val values = mutableMapOf<Int, Any?>()
        val accessor = object : PropertyAccessor {
            override fun `__pika$PropertyGet`(target: Any?, index: Int) = values[index]
            override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) { values[index] = value }
        }
        fun property(name: String, index: Int, vararg annotations: AnnotationEntry) =
            reflection.PropertyDescriptor(name, Visibility.PUBLIC, arrayOf(*annotations), TypeSpec(String::class.java, false), index, accessor)
        val descriptor = ClassDescriptor(Person::class.java, emptyArray(), arrayOf(
            property("name", 0, AnnotationEntry(RecordField::class.java, mapOf("key" to "fullName"))),
            property("age", 1, AnnotationEntry(RequiredField::class.java, emptyMap()), AnnotationEntry(RecordField::class.java, mapOf("key" to ""))),
            property("note", 2),
        ), emptyArray<FunctionDescriptor>())
        val upper = ConverterProvider(mapOf(String::class.java to { value: Any? -> value.toString().uppercase() }))
        val bindings = action(RecordStrategy(TypeInfo(TypeDescriptor(Person::class.java, descriptor), IndexedFunction(0))), 2, upper) as List<PropertyBinding>
        assertEquals(listOf("fullName" to false, "age" to true), bindings.map { it.name to it.required })
        bindings[0].setter(null, bindings[0].converter("ada"))
        assertEquals("ADA", values[0])
        assertThrows(IllegalArgumentException::class.java) {
            action(RecordStrategy(TypeInfo(TypeDescriptor(Person::class.java, null), IndexedFunction(0))), 2, upper)
        }

        val reflected = action(TypeInfo(TypeDescriptor(Person::class.java, null), IndexedFunction(0)), 3, upper) as Map<*, PropertyDescriptor>
        assertEquals(mapOf("age" to true, "name" to false), reflected.entries.associate { (it.key as kotlin.reflect.KProperty<*>).name to it.value.required }.toSortedMap())
        assertEquals("fullName", reflected.values.single { !it.required }.field.key)
    }

    @Test
    fun valueJobsWorkOnTheirTwoSlots() {
        assertEquals(mapOf("a" to 1, "b" to 3), action(MapSource { mapOf("a" to 1, "b" to 2) }, 1, MapSource { mapOf("b" to 3) }))
        val registry = ClassRegistry().apply { entries[String::class.java] = "kept"; entries[Int::class.java] = "dropped" }
        action(registry, 4, Int::class.java)
        assertEquals(setOf<Class<*>>(String::class.java), registry.entries.keys)
        val drawn = mutableListOf<RectF>()
        val canvas = object : Canvas() {
            override fun drawRect(rect: RectF, paint: Paint) { drawn += rect }
        }
        val square = RectF(0f, 0f, 4f, 4f)
        action(CanvasRenderer(listOf(square)), 5, canvas)
        assertEquals(listOf(square), drawn)
        var heard: Any? = null
        action(ValueListener { heard = it }, 12, { "fresh" })
        assertEquals("fresh", heard)
        val value = StoredValue(1)
        val store = WeakReference<Any>(registry)
        val handle = action(value, 14, store) as WeakValueHandle
        assertSame(store, handle.store)
        val bytes = ByteArray(4)
        assertEquals(3, action(DataReader(ByteArrayInputStream(byteArrayOf(1, 2, 3))), 15, bytes))
        assertNull(action(DataReader(ByteArrayInputStream(ByteArray(0))), 15, bytes))
    }

    @Test
    fun modalBackPressSendsCloseRequestOrFailsWithoutHandler() {
        val dispatcher = EventDispatcher()
        val modal = ModalHost(12)
        modal.onRequestClose = RequestCloseHandler(dispatcher, K_2(context, 3), modal)
        action(modal, 6, BackEvent())
        assertEquals(listOf<Any>(RequestCloseEvent(3, 12)), dispatcher.events)
        assertThrows(IllegalStateException::class.java) { action(ModalHost(13), 6, BackEvent()) }
    }

    @Test
    fun billingListenersAndPurchasesFanOutPastFailures() {
        val holder = BillingCallbackHolder()
        val heard = mutableListOf<Any>()
        holder.userChoiceBillingListeners += UserChoiceBillingListener { throw IllegalStateException("first fails") }
        holder.userChoiceBillingListeners += UserChoiceBillingListener { details -> heard += details }
        holder.developerProvidedBillingListeners += DeveloperProvidedBillingListener { throw IllegalStateException("first fails") }
        holder.developerProvidedBillingListeners += DeveloperProvidedBillingListener { details -> heard += details }
        val flow = BillingFlowHost()
        val details = DeveloperBillingDetails("token")
        DeferredAction(holder, flow, "text", arrayListOf<Any>()).invoke()
        DeferredAction(holder, details, "a", "b", "c", arrayListOf<Any>()).invoke()
        assertEquals(listOf(flow, details), heard)

        val first = PendingPurchaseRequest("pro")
        val unique = action(arrayListOf(first to "1", null to "2", PendingPurchaseRequest("pro") to "1"), 9, holder)
        assertEquals(listOf(first), unique)
        assertEquals(setOf("1", "2"), holder.seenPurchaseIds)

        val purchases = listOf(PurchaseRecord("pro", "t1"), PurchaseRecord("max", "t2"))
        val updates = mutableListOf<PurchaseRecord>()
        repeat(2) { holder.purchaseUpdateListeners += PurchaseUpdateListener { updates += it } }
        holder.purchaseUpdateListeners.add(1, PurchaseUpdateListener { throw IllegalStateException("fails") })
        DeferredTask(holder, purchases, PurchasesResult(0), 5).invoke()
        assertEquals(purchases, holder.purchases)
        assertEquals(4, updates.size)

        val token = RequestToken()
        holder.pendingRequest = PendingRequest(token, "pro")
        val match = Ref.ObjectRef<PendingRequest?>()
        assertEquals(true, DeferredTask(match, holder, token, 4).invoke())
        assertSame(holder.pendingRequest, match.element)
        DeferredTask(match, holder, RequestToken(), 4).invoke()
        assertNull(match.element)
    }

    class PipActivity : Activity() {
        val params = mutableListOf<PictureInPictureParams>()
        override fun setPictureInPictureParams(params: PictureInPictureParams) { this.params += params }
    }

    @Test
    fun pictureInPictureParamsComeFromTheBuilderOrTheRect() {
        val activity = Robolectric.buildActivity(PipActivity::class.java).get()
        val builder = PictureInPictureParams.Builder()
        action(activity, 10, builder)
        val rect = Rect(1, 2, 3, 4)
        action(activity, 11, rect)
        assertEquals(2, activity.params.size)
        assertEquals(rect, activity.params[1].sourceRectHint)
    }

    @Test
    fun imagesLoadThroughTheRegisteredLoaderOrFail() {
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        val appContext = AppContext()
        val module = ModuleHolder(BaseModule(appContext))
        val uri = Uri.fromFile(File(temp.root, "a.png"))
        assertThrows(MissingModuleException::class.java) { action(module, 13, uri) }
        var result: Future<Bitmap> = CompletableFuture.completedFuture(bitmap)
        appContext.registry.instances[ImageLoaderInterface::class.java] = object : ImageLoaderInterface {
            override fun a(url: String) = result
        }
        assertSame(bitmap, action(module, 13, uri))
        result = CompletableFuture.failedFuture(java.io.IOException("unreadable"))
        val error = assertThrows(ImageLoadException::class.java) { action(module, 13, uri) }
        assertEquals(File(temp.root, "a.png"), error.file)
    }

    @Test
    fun alternativeNamesMapToTheirElementAndMustNotRepeat() {
        val names = buildClassSerialDescriptor("User") {
            element("id", kotlinx.serialization.serializer<String>().descriptor, listOf(AlternativeNames("userId", "uid")))
            element("name", kotlinx.serialization.serializer<String>().descriptor)
        }
        assertEquals(mapOf("userId" to 0, "uid" to 0), action(Descriptor(names), 17, JsonFormat()))
        assertSame(emptyMap<String, Int>(), action(Descriptor(buildClassSerialDescriptor("Empty")), 20, JsonFormat()))
        val repeated = buildSerialDescriptor("Color", SerialKind.ENUM) {
            element("RED", buildClassSerialDescriptor("RED"), listOf(AlternativeNames("red")))
            element("ROSE", buildClassSerialDescriptor("ROSE"), listOf(AlternativeNames("red")))
        }
        val error = assertThrows(SchemaException::class.java) { action(Descriptor(repeated), 17, JsonFormat()) }
        assertEquals("The suggested name 'red' for enum value ROSE is already one of the names for enum value RED in Color", error.message)
    }

    @Test
    fun replayWorkIsQueuedOnlyWhenEnabledForThisSdk() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(activity)
        for ((enabled, sdk) in listOf(true to "posthog-android", true to "posthog-flutter", false to "posthog-android")) {
            val integration = SessionReplayIntegration(enabled, ReplayConfig(sdk))
            DeferredTask(integration, view, activity.window, 1).invoke()
            integration.executor.value.apply { shutdown(); awaitTermination(5, TimeUnit.SECONDS) }
            assertEquals(if (sdk == "posthog-android" && enabled) 1 else 0, integration.captured.size)
        }
    }

    @Test
    fun connectionIsInitializedOnceThenConfiguredByJournalMode() {
        val opened = mutableListOf<android.database.sqlite.SQLiteDatabase>()
        val setup = DatabaseSetup(ConnectionDriver(context))
        val manager = ConnectionManager(ConnectionSettings(JournalingMode.TRUNCATE), OpenCallback { opened += it })
        val first = DeferredTask(manager, setup, "app.db", 2).invoke() as android.database.sqlite.SQLiteDatabase
        assertTrue(manager.isConfigured)
        val second = DeferredTask(manager, setup, "app.db", 2).invoke() as android.database.sqlite.SQLiteDatabase
        assertEquals(listOf(first, second), opened)
        second.rawQuery("PRAGMA synchronous", null).use { it.moveToFirst(); assertEquals(2, it.getInt(0)) }
        second.rawQuery("PRAGMA foreign_keys", null).use { it.moveToFirst(); assertEquals(1, it.getInt(0)) }

        lateinit var reentrant: ConnectionManager
        reentrant = ConnectionManager(ConnectionSettings(JournalingMode.TRUNCATE), OpenCallback { DeferredTask(reentrant, setup, "other.db", 2).invoke() })
        assertThrows(IllegalStateException::class.java) { DeferredTask(reentrant, setup, "other.db", 2).invoke() }
        assertTrue(!reentrant.isInitializing)
    }

    @Test
    fun mountItemsAreBatchedForTheDispatcher() {
        val dispatcher = MountItemDispatcher()
        val batch = MountingBatch(1)
        DeferredTask(listOf("create", "update"), batch, dispatcher, 3).invoke()
        assertEquals(listOf<Any?>("create", "update"), batch.items)
        assertEquals(listOf(batch), dispatcher.batches)
    }
}
