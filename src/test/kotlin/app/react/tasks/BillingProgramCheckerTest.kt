/*
 * Covers three forms of BillingProgramChecker, each chosen by its constructor arguments and
 * started by invoke. One checks program availability through a listener, one shows a program
 * information dialog, and one registers a bundle segment on a React host. Billing results and
 * errors reach the test through an OperationCallback that appends to results, so each billing
 * invoke adds one entry.
 */
package app.react.tasks

import R2.f_2
import R2.l_2
import R2.m
import R2.o_2
import android.app.Activity
import app.billing.BillingCallbackHolder
import app.billing.BillingFailure
import app.billing.BillingListener
import app.billing.BillingRequest
import com.facebook.react.bridge.Callback
import com.facebook.react.fabric.ComponentFactory
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactInstance
import java.lang.ref.WeakReference
import operation.OperationCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BillingProgramCheckerTest {
    private val results = mutableListOf<Result<Any?>>()
    private val callback = OperationCallback { results += it }

    @Test
    fun availabilityCheckGoesThroughAProxyListenerAndErrorsFailTheCallback() {
        BillingProgramChecker(f_2(), 3, BillingCallbackHolder(), BillingListener.ExternalOffer, hf.A_2()).invoke(callback)
        // The stock client reports the program as unavailable, and the result map names the
        // program by its BillingListener name.
        assertEquals(mapOf("billingProgram" to "ExternalOffer", "isAvailable" to false), results.single().getOrThrow())

        val broken = object : f_2() {
            override fun isBillingProgramAvailableAsync(billingProgram: Int, listener: l_2) = throw IllegalStateException()
        }
        // An exception from the client comes back wrapped: the callback gets a BillingFailure
        // whose message names InvocationTargetException instead of the IllegalStateException that
        // was thrown.
        BillingProgramChecker(broken, 3, BillingCallbackHolder(), BillingListener.ExternalOffer, hf.A_2()).invoke(callback)
        val error = results[1].exceptionOrNull()
        assertEquals(BillingFailure::class.java, error!!.javaClass)
        assertEquals("InvocationTargetException", error.message)
    }

    @Test
    fun informationDialogIsBuiltThroughReflectionAndAnsweredByItsResponseCode() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val shown = mutableListOf<o_2>()
        val client = object : f_2() {
            override fun showBillingProgramInformationDialog(activity: Activity, params: o_2, listener: m) {
                shown += params
                listener.a(0)
            }
        }
        BillingProgramChecker(4, BillingRequest("pro", "token-1"), client, activity, BillingCallbackHolder()).invoke(callback)
        // The dialog parameters carry the program number and the request's transaction token, and
        // response code 0 from the listener completes the callback with true.
        assertEquals(4 to "token-1", shown.single().let { it.billingProgram to it.externalTransactionToken })
        assertEquals(true, results.single().getOrThrow())

        // With the stock client and a request without a token, the dialog path fails the callback
        // with a BillingFailure instead of throwing.
        BillingProgramChecker(4, BillingRequest("pro"), f_2(), activity, BillingCallbackHolder()).invoke(callback)
        assertEquals(BillingFailure::class.java, results[1].exceptionOrNull()!!.javaClass)
    }

    @Test
    fun segmentRegistrationRunsBothHostStepsBeforeTheCallback() {
        val context = RuntimeEnvironment.getApplication()
        val host = ReactHostImpl(context, pa.d_2(WeakReference(context), emptyList(), emptyList()), ComponentFactory())
        val instance = ReactInstance()
        var called = 0
        // One invoke records a single Execute state under the task name, stores the segment path
        // under its id, and calls the callback once.
        BillingProgramChecker(host, "registerSegment", 7, "/bundle/7.js", Callback { called++ }).invoke(instance)
        assertEquals(listOf("registerSegment: Execute"), host.n_2.states)
        assertEquals(mapOf(7 to "/bundle/7.js"), instance.segments)
        assertEquals(1, called)

        // With a null callback, invoke throws, but only after the segment has been registered, so
        // the host steps run before the callback is reached.
        assertThrows(IllegalStateException::class.java) {
            BillingProgramChecker(host, "registerSegment", 8, "/bundle/8.js", null).invoke(instance)
        }
        assertEquals("/bundle/8.js", instance.segments[8])
    }
}
