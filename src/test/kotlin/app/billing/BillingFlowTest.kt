/*
 * Tests BillingFlowHost against a fake client. Queries run off the main thread with no activity,
 * while purchase and billing flows run on the main looper with an activity. A purchase fails
 * without any activity, and the referenced activity is used ahead of the fallback. Consume calls
 * answer according to the client and reject a missing client or token.
 */
package app.billing

import R2.f_2
import android.app.Activity
import android.os.Looper
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
class BillingFlowTest {
    /** A client that owns every token and notes where each request ran. */
    class PaidClient : f_2() {
        /**
         * Each entry records the request, the activity it was given, and whether it ran on the
         * main looper.
         */
        val runs = mutableListOf<Triple<Any, Activity?, Boolean>>()
        /**
         * Answers the consume listener at once with code 0 and echoes the token back.
         */
        override fun b(purchaseToken: String, listener: (Int, String) -> Unit) = listener(0, purchaseToken)
        override fun e(request: Any, activity: Activity?): List<Any> {
            runs += Triple(request, activity, Looper.myLooper() == Looper.getMainLooper())
            return listOf("purchase")
        }
    }

    /** Runs the call off the main thread while the main looper runs what is posted to it. */
    private fun <T> onMainLooper(call: suspend () -> T): T {
        // Runs the call on Dispatchers.IO so that work the host posts to the main looper can run
        // while this thread idles the looper. Otherwise a call that waits on the main looper would
        // never finish.
        val result = GlobalScope.async(Dispatchers.IO) { call() }
        while (!result.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        // await rethrows the call's exception, which lets assertThrows see failures such as
        // NoActivityException.
        return runBlocking { result.await() }
    }

    @Test
    fun queriesRunOnIoAndActivityFlowsOnMainWithTheActivity() {
        val client = PaidClient()
        val host = BillingFlowHost(client)
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // Neither activityFallback nor activityRef is set yet, so a purchase must fail.
        assertThrows(NoActivityException::class.java) { onMainLooper { host.handlePurchaseRequest(PurchaseRequest("p")) } }
        host.activityFallback = activity
        val details = ProductDetailsRequest(listOf("p"))
        onMainLooper { host.handleProductDetailsRequest(details) }
        onMainLooper { host.handlePurchaseRequest(PurchaseRequest("p")) }
        // Set while activityFallback still holds the first activity. The billing request must use
        // this one, so the reference wins over the fallback.
        host.activityRef = WeakReference(Robolectric.buildActivity(Activity::class.java).get())
        onMainLooper { host.handleBillingRequest(BillingRequest("p")) }
        // The product details query got no activity and did not run on the main looper.
        assertEquals(Triple(details, null, false), client.runs[0])
        assertSame(activity, client.runs[1].second)
        assertEquals(true, client.runs[1].third)
        assertSame(host.activityRef!!.get(), client.runs[2].second)
        assertEquals(listOf("purchase"), onMainLooper { host.handleListRequest(ListRequest("inapp")) }.items)
        assertEquals(true, onMainLooper { host.handleConnectionRequest(ConnectionRequest()) })
        assertEquals(true, client.I())
    }

    @Test
    fun consumeAnswersByTokenAndFailsWithoutClientOrToken() = runBlocking {
        // A plain client answers 8, and PaidClient answers true for the same token.
        assertEquals(8, BillingFlowHost(f_2()).consumePurchaseInBackground("t"))
        assertEquals(true, BillingFlowHost(PaidClient()).consumePurchaseWithParamsInBackground("t"))
        // With no client at all, a null token gives NotReadyException. With a client, a null token
        // gives IllegalArgumentException and the message below.
        assertThrows(NotReadyException::class.java) { runBlocking { BillingFlowHost().consumePurchase(null) } }
        val error = assertThrows(IllegalArgumentException::class.java) { runBlocking { BillingFlowHost(f_2()).consumePurchaseWithParams(null) } }
        assertEquals("Purchase token must be set", error.message)
    }
}
