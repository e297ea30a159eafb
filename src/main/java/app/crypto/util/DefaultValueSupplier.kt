/*
 * Returns a value for the kind fixed at construction, and re-runs that branch on every invoke
 * call. Branches that build objects, such as random generators, an executor, stores and a handler
 * thread, make a new one each time. Kinds 3 and 6 always throw IllegalStateException. Kinds 11 and
 * 25 and the fallback branch turn a failed lookup into null, and kind 12 returns -1 instead.
 */
package app.crypto.util

import instances.SharedInstance

import pools.BoundedPool

import providers.ViewManagerProvider

import java.util.concurrent.ThreadLocalRandom

import store.StateStore
import store.ValueStore

import threads.NamedThreadFactory

import android.database.sqlite.SQLiteDatabase
import android.text.StaticLayout

import com.facebook.react.bridge.ModuleSpec
import com.facebook.react.bridge.UiThreadUtil
import com.swmansion.gesturehandler.RNGestureHandlerPackage
import com.swmansion.rnscreens.utils.ScreenDummyLayoutHelper

import expo.modules.notifications.notifications.channels.AndroidXNotificationsChannelsProvider

import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.regex.Pattern

import kotlin.jvm.functions.Function0

// Creates one value per kind; reflective lookups yield null when they fail.
class DefaultValueSupplier(val kind: Int) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        // Kinds 0 and 2 each construct a separate SecureRandom per call, with no caching.
        0 -> SecureRandom()
        1 -> emptyMap<String, Any?>()
        2 -> SecureRandom()
        3 -> throw IllegalStateException("CT type can't be obtain as KType")
        // Matches a semicolon, then an optional name=value pair where the value is a bare token or
        // a double-quoted string. Group 1 holds the name, group 2 a token value and group 3 a
        // quoted value.
        4 -> Pattern.compile(";\\s*(?:\\s*([a-zA-Z0-9-!#\$%&'*+.^_`{|}~]+)\\s*=\\s*(?:([a-zA-Z0-9-!#\$%&'*+.^_`{|}~]+)|\"([^\"]*)\"))?\\s*")
        5 -> BoundedPool(12)
        6 -> throw IllegalStateException("Star projection doesn't have type")
        // Both tables give mapOf integer-to-name pairs in which 66 and 23 both map to Enter, so
        // names are not unique across codes.
        7 -> mapOf(Pair(29, "KeyA"), Pair(30, "KeyB"), Pair(31, "KeyC"), Pair(32, "KeyD"), Pair(33, "KeyE"), Pair(34, "KeyF"), Pair(35, "KeyG"), Pair(36, "KeyH"), Pair(37, "KeyI"), Pair(38, "KeyJ"), Pair(39, "KeyK"), Pair(40, "KeyL"), Pair(41, "KeyM"), Pair(42, "KeyN"), Pair(43, "KeyO"), Pair(44, "KeyP"), Pair(45, "KeyQ"), Pair(46, "KeyR"), Pair(47, "KeyS"), Pair(48, "KeyT"), Pair(49, "KeyU"), Pair(50, "KeyV"), Pair(51, "KeyW"), Pair(52, "KeyX"), Pair(53, "KeyY"), Pair(54, "KeyZ"), Pair(7, "Digit0"), Pair(8, "Digit1"), Pair(9, "Digit2"), Pair(10, "Digit3"), Pair(11, "Digit4"), Pair(12, "Digit5"), Pair(13, "Digit6"), Pair(14, "Digit7"), Pair(15, "Digit8"), Pair(16, "Digit9"), Pair(66, "Enter"), Pair(62, "Space"), Pair(61, "Tab"), Pair(67, "Backspace"), Pair(111, "Escape"), Pair(59, "ShiftLeft"), Pair(60, "ShiftRight"), Pair(113, "ControlLeft"), Pair(114, "ControlRight"), Pair(57, "AltLeft"), Pair(58, "AltRight"), Pair(117, "MetaLeft"), Pair(118, "MetaRight"), Pair(19, "ArrowUp"), Pair(20, "ArrowDown"), Pair(21, "ArrowLeft"), Pair(22, "ArrowRight"), Pair(23, "Enter"))
        8 -> mapOf(Pair(66, "Enter"), Pair(23, "Enter"), Pair(62, " "), Pair(61, "Tab"), Pair(67, "Backspace"), Pair(111, "Escape"), Pair(59, "Shift"), Pair(60, "Shift"), Pair(113, "Control"), Pair(114, "Control"), Pair(57, "Alt"), Pair(58, "Alt"), Pair(117, "Meta"), Pair(118, "Meta"), Pair(19, "ArrowUp"), Pair(20, "ArrowDown"), Pair(21, "ArrowLeft"), Pair(22, "ArrowRight"))
        // Each call creates a new single-thread scheduled executor whose threads come from the
        // named factory.
        9 -> Executors.newSingleThreadScheduledExecutor(NamedThreadFactory("PostHogReplayThread"))
        10 -> mapOf(Pair("DebuggingOverlay", ModuleSpec.viewManagerSpec(ViewManagerProvider(18))))
        11 -> try { com.bumptech.glide.c_2.e("application/json; charset=utf-8") } catch (_: Throwable) { null }
        12 -> {
            // HWUI texture allocation limit, at least 100 MiB; -1 before API 29 or when it can't be read
            val limit = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) try {
                val getInt = Class.forName("android.os.SystemProperties").getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                getInt.isAccessible = true
                // The default of 100 shl 20 (104857600) is used when the property is unset. A
                // reading of 64 MiB is raised to 104857600 on the next line.
                val configured = getInt.invoke(null, "ro.hwui.max_texture_allocation_size", 100 shl 20) as Int
                if (configured < 100 shl 20) 100 shl 20 else configured
            } catch (_: Throwable) { -1 } else -1
            limit
        }
        13 -> Unit
        // The zone is set to GMT so the literal 'Z' in the pattern is accurate, and Locale.US
        // keeps the digits ASCII.
        14 -> SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).also { it.timeZone = TimeZone.getTimeZone("GMT") }
        15 -> true
        16 -> UiThreadUtil.a()
        17 -> ScreenDummyLayoutHelper.a()
        18 -> ScreenDummyLayoutHelper.c()
        19 -> ScreenDummyLayoutHelper.b()
        20 -> RNGestureHandlerPackage.c()
        21 -> SharedInstance()
        22 -> AndroidXNotificationsChannelsProvider.a()
        23 -> Unit
        // nextInt(2147418112) gives 0 to 2147418111. Adding 65536 gives 65536 to 2147483647, so
        // the result never drops below 65536 and never overflows.
        24 -> ThreadLocalRandom.current().nextInt(2147418112) + 65536
        25 -> try { StaticLayout.Builder::class.java.getMethod("setUseBoundsForWidth", Boolean::class.javaPrimitiveType) } catch (_: ReflectiveOperationException) { null }
        26 -> ValueStore()
        27 -> StateStore()
        // Each call starts a new HandlerThread, and nothing here ever quits it.
        28 -> android.os.Handler(android.os.HandlerThread("FrescoAnimationWorker").apply { start() }.looper)
        else -> try { (SQLiteDatabase::class.java).getDeclaredMethod("getThreadSession").apply { isAccessible = true } } catch (_: Throwable) { null }
    }
}
