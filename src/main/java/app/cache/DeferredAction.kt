/*
 * Bundles many unrelated deferred jobs behind one Function0: invoke casts first and second
 * according to kind and runs the matching branch. Any kind above 16 falls to the JSON
 * alternative-name check. The secondary constructors fix the kind, with 0 for the file append and
 * 7 and 8 for billing listener fan-out, and store only the holder and the entry or details. The
 * branches cover file I/O, map merging, record-conversion metadata, billing callbacks,
 * picture-in-picture, image loading and stream reads. Most return Unit, and the rest return the
 * value they build.
 */
package app.cache

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import app.billing.BillingCallbackHolder
import app.billing.BillingFlowHost
import app.billing.BillingLogger
import app.billing.DeveloperBillingDetails
import app.billing.PendingPurchaseRequest
import app.completion.CompletionCallback
import app.converters.ConverterProvider
import app.drawing.CanvasRenderer
import app.functions.IndexedFunction
import app.imaging.ImageLoadException
import app.io.DataReader
import app.modal.ModalHost
import app.modalevents.RequestCloseHandler
import app.modules.BaseModule
import app.modules.MissingModuleException
import app.navigation.BackEvent
import app.pip.PipParams
import app.providers.MapSource
import app.records.PropertyBinding
import app.records.PropertyDescriptor
import app.records.RecordField
import app.records.RecordStrategy
import app.records.RequiredField
import app.references.WeakValueHandle
import app.registry.ClassRegistry
import app.schema.Descriptor
import app.schema.EnumKind
import app.schema.errors.SchemaException
import app.schema.json.AlternativeNames
import app.schema.json.JsonFormat
import app.schema.naming.NamingSupport
import app.state.ValueListener
import app.support.ModuleHolder
import app.support.ReflectionSupport
import app.support.TypeInfoFactory
import app.support.TypeResolver
import app.types.TypeInfo
import app.uris.UriFiles
import app.values.StoredValue
import com.facebook.react.uimanager.K_2
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.react.views.modal.ReactModalHostManager
import com.google.android.gms.internal.measurement.G1_2
import expo.modules.interfaces.imageloader.ImageLoaderInterface
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.util.concurrent.ExecutionException

/**
 * Work chosen by [kind] that runs on [first] and [second] when invoked.
 */
class DeferredAction(val first: Any?, val kind: Int, val second: Any?) : Function0<Any?> {

    constructor(holder: ObjectHolder, entry: String, completion: CompletionCallback) : this(holder, 0, entry)

    constructor(
        holder: BillingCallbackHolder,
        details: DeveloperBillingDetails,
        firstText: String,
        secondText: String,
        thirdText: String,
        items: ArrayList<*>
    ) : this(holder, 8, details)

    constructor(
        holder: BillingCallbackHolder,
        details: BillingFlowHost,
        text: String,
        items: ArrayList<*>
    ) : this(holder, 7, details)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Both slots are read once and cast inside each branch; a slot of the wrong type for the
        // kind fails with ClassCastException.
        val target = second
        val holder = first

        when (kind) {
            0 -> {
                val fileHolder = holder as ObjectHolder
                val entry = target as String
                try {
                    // A newline is written only between entries: appending "a" to an empty file
                    // gives "a", and then appending "b" gives "a\nb", with no trailing newline.
                    val payload = if (fileHolder.fileSize() == 0L) {
                        entry
                    } else {
                        "\n$entry"
                    }
                    val file = File(fileHolder.filePath)
                    file.appendText(payload, Charset.defaultCharset())
                } catch (e: Error) {
                    // errors while appending are dropped
                } catch (e: IOException) {
                    throw Error(e)
                }
                return Unit
            }
            1 -> {
                val base = holder as MapSource
                val overrides = target as MapSource
                // Map plus lets overrides win on shared keys, so {a=1, b=2} plus {b=3} gives {a=1,
                // b=3}. Both suppliers run on every invoke.
                return (base.supplier.invoke() as Map<Any?, Any?>) + (overrides.supplier.invoke() as Map<Any?, Any?>)
            }
            2 -> {
                val strategy = holder as RecordStrategy
                val converter = target as ConverterProvider
                val data = (strategy.typeInfo as TypeInfo).descriptor.introspectionData()
                    ?: throw IllegalArgumentException("Introspectable data is required for IntrospectableRecordConversionStrategy")
                val props = data.properties
                // Only properties carrying RecordField become bindings; mapNotNull drops the
                // others.
                return props.mapNotNull { prop ->
                    val fieldAnnotation = prop.annotations.firstOrNull { (it.annotationClass as Class<*>) == RecordField::class.java }
                    if (fieldAnnotation != null) {
                        // The annotation's key argument names the JS property. A missing or empty
                        // key falls back to the Kotlin property name, so key "" on property age
                        // binds as age.
                        val jsPropName = (fieldAnnotation.arguments as Map<Any?, Any?>).getOrDefault("key", prop.name) as String
                        val finalPropName = if (jsPropName.isEmpty()) prop.name else jsPropName
                        // A property is required when a RequiredField annotation is also present,
                        // in any position among its annotations.
                        val required = prop.annotations.any { (it.annotationClass as Class<*>) == RequiredField::class.java }

                        val holderObj = TypeInfo(TypeResolver.resolve(prop.type), IndexedFunction(3))
                        PropertyBinding(
                            finalPropName,
                            holderObj,
                            prop::set,
                            converter.obtain(holderObj),
                            required
                        )
                    } else null
                }
            }
            3 -> {
                val typeInfo = holder as TypeInfo
                val converter = target as ConverterProvider
                // Applies the same selection as kind 2, but by reflection over member properties,
                // and returns a map keyed by the property itself.
                val allMembers = ReflectionSupport.memberProperties(G1_2.i(typeInfo.descriptor.rawClass()))
                val props = allMembers.mapNotNull {
                    val annotation = it.annotations.firstOrNull { anno -> anno is RecordField } as? RecordField
                    if (annotation != null) {
                        val valueConverter = converter.obtain(TypeInfoFactory.of(it.returnType))
                        val required = it.annotations.firstOrNull { anno -> anno is RequiredField } as? RequiredField != null
                        it to PropertyDescriptor(valueConverter, annotation, required)
                    } else null
                }
                return props.toMap()
            }
            4 -> {
                (holder as ClassRegistry).entries.remove(target as Class<*>)
                return Unit
            }
            5 -> {
                return CanvasRenderer.draw(holder as CanvasRenderer, target as Canvas)
            }
            6 -> {
                // The back event is forwarded only through the close handler's own dispatcher,
                // context and view, each cast from its fields.
                val modalHost = holder as ModalHost
                val event = target as BackEvent
                val requestClose = modalHost.onRequestClose ?: throw IllegalStateException("onRequestClose callback must be set if back key is expected to close the modal")
                val closeAction = requestClose as RequestCloseHandler
                ReactModalHostManager.b(
                    closeAction.eventDispatcher as EventDispatcher,
                    closeAction.context as K_2,
                    closeAction.view as ModalHost,
                    event
                )
                return Unit
            }
            7 -> {
                val callbackHolder = holder as BillingCallbackHolder
                val details = target as BillingFlowHost
                // Every listener is tried: an exception is logged under the OpenIapModule tag and
                // the loop moves on to the next listener.
                for (listener in callbackHolder.userChoiceBillingListeners) {
                    try {
                        listener.onUserChoiceBilling(details)
                    } catch (e: Exception) {
                        BillingLogger.log("UserChoiceBilling listener error: ${e.message}", "OpenIapModule")
                    }
                }
                return Unit
            }
            8 -> {
                val callbackHolder = holder as BillingCallbackHolder
                val details = target as DeveloperBillingDetails
                // Gives developer-provided billing listeners the same per-listener isolation as
                // kind 7.
                for (listener in callbackHolder.developerProvidedBillingListeners) {
                    try {
                        listener.onDeveloperProvidedBilling(details)
                    } catch (e: Exception) {
                        BillingLogger.log("DeveloperProvidedBilling listener error: ${e.message}", "OpenIapModule")
                    }
                }
                return Unit
            }
            9 -> {
                val pairs = holder as ArrayList<*>
                val callbackHolder = target as BillingCallbackHolder
                // keeps only the purchases whose id has not been seen yet
                return pairs.mapNotNull { pair ->
                    pair as Pair<*, *>
                    val purchase = pair.first as PendingPurchaseRequest?
                    val id = pair.second as String
                    // The id is recorded before the purchase is checked, so a pair with a null
                    // purchase is dropped but still marks its id as seen.
                    if (callbackHolder.seenPurchaseIds.add(id)) purchase else null
                }
            }
            10 -> {
                val activityInst = holder as Activity
                val builder = target as PictureInPictureParams.Builder
                // The params are built from the caller's builder at invoke time, so changes made
                // to the builder before then are included.
                activityInst.setPictureInPictureParams(builder.build())
                return Unit
            }
            11 -> {
                val activityInst = holder as Activity
                val rect = target as Rect
                // Builds params that carry the given rect as the source rect hint.
                activityInst.setPictureInPictureParams(PipParams.builder().setSourceRectHint(rect).build())
                return Unit
            }
            12 -> {
                // The lambda runs first and its result goes straight to the callback; an exception
                // from either one propagates.
                val valueListener = holder as ValueListener
                val lambda = target as () -> Any?
                valueListener.callback.invoke(lambda())
                return Unit
            }
            13 -> {
                val moduleHolder = holder as ModuleHolder
                // The loader is looked up in the module registry by its interface class, and its
                // absence throws MissingModuleException instead of returning null.
                val uri = target as Uri
                val imageLoader = ((moduleHolder.module as BaseModule).getAppContext().registry.instances as LinkedHashMap<Any?, Any?>)[ImageLoaderInterface::class.java] as? ImageLoaderInterface
                    ?: throw MissingModuleException("Module 'ImageLoader' not found. Are you sure all modules are linked correctly?", null)
                val future = imageLoader.a(uri.toString())
                try {
                    // get() blocks the calling thread until the load finishes. A failed load
                    // surfaces as ImageLoadException naming the file behind the uri, while other
                    // exceptions propagate unchanged.
                    return future.get() as Bitmap
                } catch (e: ExecutionException) {
                    throw ImageLoadException(UriFiles.toFile(uri), e)
                }
            }
            14 -> {
                val value = holder as StoredValue
                val store = target as WeakReference<*>
                // Pairs the value with the store reference without dereferencing it.
                return WeakValueHandle(store, value)
            }
            15 -> {
                val reader = holder as DataReader
                val bytes = target as ByteArray
                // Asks for a full buffer from offset 0. A count of -1 becomes null, and any other
                // count, including 0, is returned as is.
                val read = reader.read(
                    bytes, 0, bytes.size
                )
                return if (read != -1) read else null
            }
            16 -> {
                val context = holder as Context
                val url = target as Uri
                val contentResolver = context.contentResolver
                // MediaStore.getBitmap serves releases before API 28, where ImageDecoder is not
                // available; API 28 and later decode through ImageDecoder.
                val bitmap: Bitmap = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    @Suppress("DEPRECATION")
                    MediaStore.Images.Media.getBitmap(contentResolver, url)
                } else {
                    val source: ImageDecoder.Source = ImageDecoder.createSource(contentResolver, url)
                    ImageDecoder.decodeBitmap(source)
                }
                return bitmap
            }
            else -> {
                val descriptor = holder as Descriptor
                val format = target as JsonFormat
                // Maps every alternative name to the index of the element that declares it;
                // insertion order follows element order.
                val namesCount = linkedMapOf<String, Int>()
                NamingSupport.apply(descriptor, format)
                val entityCount = descriptor.elementCount()
                for (i in 0 until entityCount) {
                    // Because of singleOrNull, an element with no AlternativeNames annotation, or
                    // with more than one, contributes no names.
                    descriptor.elementAnnotations(i).filterIsInstance<AlternativeNames>().singleOrNull()?.names?.forEach { name ->
                        val entityDescriptorType = if (descriptor.kind() == EnumKind) "enum value" else "property"
                        // Any repeated name throws, even within one element. With names [id, ID]
                        // on element 0 and [id] on element 1, the check fails when element 1 is
                        // reached. The message says enum value for enum descriptors and property
                        // otherwise.
                        if (name in namesCount)
                            throw SchemaException("The suggested name '$name' for $entityDescriptorType ${descriptor.elementName(i)} is already one of the names for $entityDescriptorType ${descriptor.elementName(namesCount.getValue(name))} in $descriptor")
                        namesCount[name] = i
                    }
                }
                // An empty result is returned as the shared empty map rather than the mutable map
                // built here.
                return if (namesCount.isEmpty()) emptyMap<String, Int>() else namesCount
            }
        }
    }
}
