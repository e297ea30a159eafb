/*
 * Checks the billing core's coroutine entry points under Robolectric, using fake clients and
 * modules. The first test drives connectBilling through a SlowClient whose setup listener the test
 * calls by hand. This shows that concurrent callers share one pending attempt and one built
 * client, and that a refused setup yields false. The second shows that a conflicting
 * ConnectionConfig throws before any attempt is recorded. The third holds each mutex first, then
 * checks that endConnection and forwardUpdates act only after release, and that runSerialized runs
 * its blocks one after another.
 */
package app.billing.core

import R2.f_2
import app.billing.AlternativeBillingMode
import billing.BillingModule
import billing.BillingProgram
import billing.ClientBillingMode
import billing.ClientOptions
import billing.ConfigurationConflictException
import billing.ConnectionConfig
import com.google.android.gms.internal.auth.o_2
import iap.IapModule
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import promise.PromiseHandle
import store.FlowBridge
import sync.SerialRunner

@RunWith(RobolectricTestRunner::class)
class BillingConnectTest {
    /** A client whose setup answer waits until the test gives it. */
    class SlowClient : f_2() {
        var listener: ((Int) -> Unit)? = null

        override fun g(listener: (Int) -> Unit) {
            this.listener = listener
        }
    }

    /**
     * Returns the one client it was given from every buildClient call and records each
     * ClientOptions, so built.size counts how many attempts built a client.
     */
    class CountingModule(val made: f_2) : BillingModule(RuntimeEnvironment.getApplication()) {
        val built = mutableListOf<ClientOptions>()

        override fun buildClient(options: ClientOptions, generation: Int): f_2 = made.also { built += options }
    }

    @Test
    fun laterCallersWaitOnTheAttemptTheFirstOneCreated() = runBlocking {
        val client = SlowClient()
        val module = CountingModule(client)
        val first = async { connectBilling(module, ConnectionConfig(billingProgram = BillingProgram.UserChoiceBilling)) }
        // Lets the first caller run until it suspends waiting on the listener, so an attempt is
        // already pending when the second caller arrives.
        yield()
        // A null config must join the pending attempt rather than build again, shown by built
        // holding one entry whose mode comes from the first caller's UserChoiceBilling config.
        val second = async { connectBilling(module, null) }
        yield()
        assertEquals(1, module.built.size)
        assertEquals(ClientBillingMode.USER_CHOICE, module.built[0].mode)
        // ready is set before the listener fires, so the later connectBilling call returns true
        // without building a second client.
        client.ready = true
        client.listener!!(0)
        assertTrue(first.await())
        assertTrue(second.await())
        // A finished attempt is cleared, so later calls do not wait on a stale one.
        assertNull(module.pendingAttempt)
        assertTrue(connectBilling(module, null))
        assertEquals(1, module.built.size)

        val refused = CountingModule(SlowClient())
        val refusal = async { connectBilling(refused, null) }
        yield()
        (refused.made as SlowClient).listener!!(3)
        assertFalse(refusal.await())
    }

    @Test
    fun alternativeBillingConflictsWithOtherPrograms() {
        val module = CountingModule(f_2())
        val conflict = ConnectionConfig(AlternativeBillingMode.AlternativeOnly, BillingProgram.ExternalOffer)
        // The conflicting pair throws and leaves no pending attempt behind, so the next call with
        // a matching pair builds exactly one client in USER_CHOICE mode.
        assertThrows(ConfigurationConflictException::class.java) { runBlocking { connectBilling(module, conflict) } }
        assertNull(module.pendingAttempt)
        assertTrue(runBlocking { connectBilling(module, ConnectionConfig(AlternativeBillingMode.UserChoice, BillingProgram.UserChoiceBilling)) })
        assertEquals(ClientBillingMode.USER_CHOICE, module.built.single().mode)
    }

    @Test
    fun endForwardAndSerializedWorkWaitForTheMutex() = runBlocking {
        val client = f_2().apply { ready = true }
        val iap = IapModule(client)
        val settled = mutableListOf<Any?>()
        val promise = object : PromiseHandle {
            override fun resolve(value: Any?) {
                settled += value
            }

            override fun reject(code: String, message: String?, error: Throwable?) {
                settled += code
            }
        }
        // Holding connectionMutex keeps endConnection suspended with the promise unsettled; only
        // after unlock does it resolve with true.
        iap.connectionMutex.lock()
        val ending = launch { endConnection(iap, promise) }
        yield()
        assertTrue(settled.isEmpty())
        iap.connectionMutex.unlock()
        ending.join()
        assertEquals(listOf<Any?>(true), settled)
        assertFalse(client.I())

        val store = FlowBridge()
        // Same pattern for forwardUpdates: nothing subscribes to store.source while
        // FlowBridge.mutex is held, and exactly one collector appears after release.
        store.mutex.lock()
        val forwarding = launch { forwardUpdates(store, object : o_2 {}) }
        yield()
        assertTrue(store.source.collectors.isEmpty())
        store.mutex.unlock()
        forwarding.join()
        assertEquals(1, store.source.collectors.size)

        val runner = SerialRunner()
        val order = mutableListOf<String>()
        // Each block yields between its two entries, so the asserted order proves block 1 starts
        // only after block 0 has ended.
        val blocks = List(2) { index ->
            launch { runSerialized(runner) { order += "start $index"; yield(); order += "end $index" } }
        }
        blocks.forEach { it.join() }
        assertEquals(listOf("start 0", "end 0", "start 1", "end 1"), order)
    }
}
