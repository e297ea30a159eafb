/*
 * Exercises ActionRunner, AppearanceApplier, InstanceTaskRunner, DeferredUiTask and
 * HeaderMetricsSupplier. Most of them take a case number that picks which target they drive, and
 * the others are chosen by the shape of their arguments. Each test builds a runner around its
 * targets and runs it once or twice. It then checks what the targets recorded: calls kept on the
 * instance, JSON written to a stream, toasts counted by Robolectric, or values stored on options
 * and managers. The tests share nothing but the application context.
 */
package app.react.tasks

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.Toast
import app.ui.DeferredUiTask
import com.facebook.react.bridge.NativeArray
import com.facebook.react.fabric.ComponentFactory
import com.facebook.react.modules.appearance.AppearanceModule
import com.facebook.react.modules.toast.ToastModule
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactInstance
import com.posthog.internal.PostHogBatchEvent
import com.swmansion.reanimated.nativeProxy.PseudoSelectorCallback
import com.swmansion.reanimated.pseudoSelectors.PseudoSelectorManager
import com.swmansion.rnscreens.gamma.helpers.IconResolution
import com.swmansion.rnscreens.gamma.helpers.IconResolver
import com.swmansion.rnscreens.gamma.stack.header.HeaderMetricsSupplier
import com.swmansion.rnscreens.gamma.stack.header.config.StackHeaderConfig
import com.swmansion.rnscreens.gamma.stack.header.toolbar.StackHeaderToolbarMenuElementOptions
import com.swmansion.rnscreens.gamma.tabs.container.TabsNavigationState
import com.swmansion.rnscreens.gamma.tabs.container.TabsNavigationStateObserver
import com.swmansion.rnscreens.gamma.tabs.container.TabsNavigationStateRejectionReason
import com.swmansion.rnscreens.gamma.tabs.container.TabsNavigationStateUpdateRequest
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import kotlin.jvm.internal.A_2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import purchase.OperationCallback

@RunWith(RobolectricTestRunner::class)
class ReactTasksTest {
    /**
     * Robolectric application context, needed by the toast module, the React host and the
     * FrameLayouts built below.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun actionRunnerKindsCallTheirTargets() {
        // Case 0 forwards the method name and argument array to the named module on the instance.
        // The instance must record exactly one call, holding the same array object.
        val instance = ReactInstance()
        val arguments = NativeArray(listOf(1))
        assertEquals(Unit, ActionRunner(0, "emit", arguments, "RCTEventEmitter").invoke(instance))
        assertEquals(listOf(Triple("RCTEventEmitter", "emit", arguments)), instance.calls)

        // Case 1 writes the batch into the stream as JSON: the last argument appears as api_key,
        // the event map sits inside batch, and sent_at is a positive stamp.
        val out = ByteArrayOutputStream()
        ActionRunner(1, PostHogBatchEvent(listOf(mapOf("event" to "open"))), U9.j_2(U9.Config()), "key-1").invoke(out)
        val written = JSONObject(out.toString())
        assertEquals("key-1", written.getString("api_key"))
        assertEquals("open", written.getJSONArray("batch").getJSONObject(0).getString("event"))
        assertTrue(written.getLong("sent_at") > 0)

        // Case 2 hands the drawable to the callback and also stores it in the resolver under the
        // name "back".
        val resolver = IconResolver()
        val delivered = mutableListOf<Any?>()
        val icon = ColorDrawable()
        ActionRunner(2, resolver, { it: Any? -> delivered += it }, "back").invoke(icon)
        assertEquals(listOf<Any?>(icon), delivered)
        assertSame(icon, resolver.resolved["back"])

        // With no case number, the three-argument runner copies the resolved icon onto the toolbar
        // menu options, keeping the same IconResolution object.
        val options = StackHeaderToolbarMenuElementOptions()
        val resolution = IconResolution("file://share.png")
        ActionRunner(StackHeaderConfig(), "sf", options).invoke(resolution)
        assertSame(resolution, options.icon)

        // Case 4 reports a rejected tab change to the observer it is invoked with, passing state,
        // request and reason in that order.
        val state = TabsNavigationState("home")
        val request = TabsNavigationStateUpdateRequest("missing")
        val rejections = mutableListOf<Any>()
        ActionRunner(state, request, TabsNavigationStateRejectionReason.UNKNOWN_KEY, 4)
            .invoke(TabsNavigationStateObserver { s, r, reason -> rejections.addAll(listOf(s, r, reason)) })
        assertEquals(listOf(state, request, TabsNavigationStateRejectionReason.UNKNOWN_KEY), rejections)

        // Case 5 completes the purchase callback, and with these arguments its result is an empty
        // list.
        val purchases = OperationCallback()
        ActionRunner(5, R2.f_2(), D0.a_2("inapp"), "inapp").invoke(purchases)
        assertEquals(emptyList<Any>(), purchases.result)
    }

    @Test
    fun appearanceApplierSendsTheModeOrTheName() {
        // Case 0 maps scheme names to numeric modes, read back after each run: light gives 1, dark
        // 2 and system -1.
        val modes = listOf("light", "dark", "system").map { AppearanceApplier(it, 0).run(); l.n.mode }
        assertEquals(listOf(1, 2, -1), modes)
        // Case 1 passes the scheme name unchanged to AppearanceModule instead of a numeric mode.
        AppearanceApplier("dark", 1).run()
        assertEquals("dark", AppearanceModule.colorScheme)
    }

    @Test
    fun instanceTaskRunnerRunsOnlyWithAnInstance() {
        // The host is built only so the runner has one to hold, and ran records every instance the
        // action received.
        val host = ReactHostImpl(context, pa.d_2(WeakReference(context), emptyList(), emptyList()), ComponentFactory())
        val ran = mutableListOf<ReactInstance>()
        val instance = ReactInstance()
        val action: ReactInstanceCallback = { ran += it }
        // Case 0 returns null whether or not the task carries an instance. Case 1 returns true
        // with an instance and false without. Only the two calls that had an instance reach the
        // action, which leaves two entries in ran.
        assertNull(InstanceTaskRunner(host, "load", action, 0).a(L5.g_2(instance)))
        assertNull(InstanceTaskRunner(host, "load", action, 0).a(L5.g_2(null)))
        assertEquals(true, InstanceTaskRunner(host, "load", action, 1).a(L5.g_2(instance)))
        assertEquals(false, InstanceTaskRunner(host, "load", action, 1).a(L5.g_2(null)))
        assertEquals(listOf(instance, instance), ran)
    }

    @Test
    fun deferredUiTaskRepeatsItsCallAndHeaderMetricsPickByCase() {
        // The toast task keeps its arguments, so running it twice shows two toasts with the same
        // text and gravity.
        val toast = DeferredUiTask(ToastModule(context), "Saved", Toast.LENGTH_SHORT, Gravity.TOP)
        toast.run()
        toast.run()
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().gravity)

        // The two metrics set here are read back by HeaderMetricsSupplier at the end of the test.
        val parent = A_2(FrameLayout(context)).apply { primaryMetric = 56; secondaryMetric = 24 }
        val child = FrameLayout(context)
        // Case 0 attaches the child view at index 0 of the parent's container.
        DeferredUiTask(0, 0, parent, child).run()
        assertSame(child, (parent.container as FrameLayout).getChildAt(0))

        val manager = PseudoSelectorManager()
        val callback = PseudoSelectorCallback { }
        // The callback map is cleared between two runs, and the second run must register the
        // callback again under the key pair (1, 2).
        val register = DeferredUiTask(manager, 1, 2, callback)
        register.run()
        manager.callbacks.clear()
        register.run()
        assertSame(callback, manager.callbacks[1 to 2])

        // Case 0 supplies the primary metric (56) and case 1 the secondary one (24).
        assertEquals(56, HeaderMetricsSupplier(parent, 0).invoke())
        assertEquals(24, HeaderMetricsSupplier(parent, 1).invoke())
    }
}
