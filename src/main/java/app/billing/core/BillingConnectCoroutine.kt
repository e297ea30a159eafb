/*
 * Gathers suspend helpers for launch assets, in-app billing connections and serialized work, plus
 * a fixed bundle source. endConnection, forwardUpdates and runSerialized each run their work while
 * holding a coroutine Mutex. connectBilling takes module.lock only in short synchronized sections
 * and suspends outside it. It lets one caller create a ConnectionAttempt and makes later callers
 * wait on that same attempt. Each lock section re-checks the module's generation and its
 * pendingAttempt, and the attempt's result is dropped if it is stale.
 */
package app.billing.core

import R2.f_2
import android.content.Context
import app.billing.AlternativeBillingMode
import billing.AttemptClaim
import app.billing.BillingException
import billing.BillingModule
import billing.BillingProgram
import billing.ClientBillingMode
import billing.ClientOptions
import billing.CodedException
import billing.ConfigurationConflictException
import billing.ConnectionAttempt
import billing.ConnectionConfig
import billing.ConnectionWait
import billing.OpenIapLog
import billing.ProgramSets
import billing.RenderMode
import app.bridge.DelegateHolder
import callbacks.ClientFilter
import com.facebook.imagepipeline.nativecode.b_2
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.internal.auth.o_2
import com.google.android.gms.internal.play_billing.l_2
import config.UpdatesConfig
import entity.BundleUpdate
import entity.LaunchAsset
import expo.modules.updates.db.UpdatesDatabase
import forwarding.ForwardingCollector
import iap.ConnectionHandler
import iap.ConnectionRequest
import iap.IapLogger
import iap.IapModule
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import promise.PromiseHandle
import store.FlowBridge
import sync.SerialRunner
import tasks.LaunchBlock

/**
 * Returns the asset together with the File the loader produced, so callers keep both without a
 * second lookup.
 */
suspend fun loadLaunchAssetPair(
    loader: LaunchAssetLoader,
    asset: LaunchAsset,
    database: UpdatesDatabase,
    config: UpdatesConfig,
    manifest: JSONObject
): Pair<LaunchAsset, File> {
    val file = loader.loadLaunchAsset(asset, database, config, manifest)
    return Pair(asset, file)
}

suspend fun endConnection(module: IapModule, promise: PromiseHandle) {
    // Holding connectionMutex keeps this from interleaving with any other code that locks the same
    // mutex on this module.
    module.connectionMutex.withLock {
        try {
            // A result that is not a Boolean makes the cast throw, and the catch below turns that
            // into a promise rejection.
            val ended = b_2.f(ConnectionRequest(0, null, module), ConnectionHandler(module, 0)) as Boolean
            IapLogger.logResult(ended, "endConnection")
            promise.resolve(ended)
        } catch (e: Exception) {
            IapLogger.logFailure("endConnection", e)
            // Only a CodedException supplies its own code; any other exception is rejected with
            // BillingException.DEFAULT_CODE.
            val code = (e as? CodedException)?.errorCode() ?: BillingException.DEFAULT_CODE
            promise.reject(code, e.message, e)
        }
    }
}

suspend fun forwardUpdates(store: FlowBridge, target: o_2) {
    // The collector is registered while store.mutex is held, so registrations on the same store
    // happen one at a time.
    store.mutex.withLock {
        val job = Job()
        store.source.c(ForwardingCollector(target, job))
    }
}

/**
 * Joins a pending connection attempt or starts a new one, then waits up to 15 s for its outcome.
 */
suspend fun connectBilling(module: BillingModule, config: ConnectionConfig?): Boolean {
    // A val that is assigned exactly once in each branch of the synchronized block, so it can be
    // read after the lock is released.
    val claim: AttemptClaim
    synchronized(module.lock) {
        val current = module.client
        if (current != null && current.I()) {
            return true
        }
        val pending = module.pendingAttempt
        if (pending != null) {
            claim = AttemptClaim(pending, false)
        } else {
            // An explicit config mode wins; otherwise the module's ordinal is mapped, for example
            // ordinal 1 gives UserChoice.
            val mode = config?.alternativeBillingMode ?: when (module.alternativeMode.ordinal) {
                0 -> AlternativeBillingMode.None
                1 -> AlternativeBillingMode.UserChoice
                2 -> AlternativeBillingMode.AlternativeOnly
                else -> throw NoWhenBranchMatchedException()
            }
            val basePrograms = module.enabledPrograms.toSet()
            val programs = ProgramSets.combine(basePrograms, config?.billingProgram)
            // With a non-None mode, the only program allowed is UserChoiceBilling under
            // UserChoice. For example, AlternativeOnly with any program throws. The throw happens
            // before pendingAttempt is set, so no attempt is left pending.
            if (mode != AlternativeBillingMode.None && programs.isNotEmpty()) {
                for (program in programs) {
                    if (mode != AlternativeBillingMode.UserChoice || program != BillingProgram.UserChoiceBilling) {
                        throw ConfigurationConflictException("alternativeBillingModeAndroid conflicts with enableBillingProgramAndroid")
                    }
                }
            }
            // With mode None, only the config's own billingProgram can raise the client mode to
            // USER_CHOICE; the module's enabled programs do not.
            val clientMode = when (mode) {
                AlternativeBillingMode.None ->
                    if (config?.billingProgram == BillingProgram.UserChoiceBilling) ClientBillingMode.USER_CHOICE
                    else ClientBillingMode.NONE
                AlternativeBillingMode.UserChoice -> ClientBillingMode.USER_CHOICE
                AlternativeBillingMode.AlternativeOnly -> ClientBillingMode.ALTERNATIVE_ONLY
            }
            // A null or Unspecified render mode falls back to GoogleRendered.
            val renderMode = config?.renderMode?.takeIf { it != RenderMode.Unspecified } ?: RenderMode.GoogleRendered
            val options = ClientOptions(clientMode, programs.toSet(), renderMode)
            // Stamping the current generation lets the later lock sections tell whether this
            // attempt has gone stale.
            val attempt = ConnectionAttempt(module.generation, options, basePrograms)
            module.pendingAttempt = attempt
            claim = AttemptClaim(attempt, true)
        }
    }

    val attempt = claim.attempt
    if (!claim.created) {
        // A timeout makes withTimeoutOrNull return null, which a joining caller reports as false.
        return withTimeoutOrNull(15000L, ConnectionWait(attempt, null, 0)) ?: false
    }

    val options = attempt.options
    // GoogleApiAvailability returns 0 for success; any other code ends the attempt as failed
    // before a client is built.
    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(module.context) != 0) {
        module.finishConnection(attempt, null, false)
        return false
    }

    val client: f_2 = try {
        module.buildClient(options, attempt.generation)
    } catch (e: Throwable) {
        OpenIapLog.logError("Failed to build BillingClient: " + e.message, "OpenIapModule")
        module.finishConnection(attempt, null, false)
        return false
    }

    // Only install the new client if this attempt is still the current one
    var installed = false
    var previous: f_2? = null
    var callbacks: List<() -> Unit> = emptyList()
    // The old client's purchase callbacks are taken under the lock and run only after it is
    // released.
    synchronized(module.lock) {
        if (module.generation == attempt.generation && module.pendingAttempt === attempt) {
            val replaced = module.swapClient(client)
            installed = true
            previous = replaced
            callbacks = replaced?.takeIf { it !== client }
                ?.let { module.purchaseCallbacks.takeFor(it, ClientFilter(5)) }
                ?: emptyList()
        }
    }
    for (callback in callbacks) {
        callback()
    }
    // A stale attempt receives the unused client's c() call and a false result, without calling
    // finishConnection.
    if (!installed) {
        client.c()
        attempt.result.J(false)
        return false
    }
    val replaced = previous
    // Pending work on the displaced client is failed before its c() call.
    if (replaced != null && replaced !== client) {
        module.failPending(replaced, BillingException("Billing client was replaced during purchase"))
        replaced.c()
    }
    if (client.I()) {
        module.finishConnection(attempt, client, true)
        return true
    }

    val listener = l_2(module, attempt, client, 14)
    var started = false
    var startError: Throwable? = null
    synchronized(module.lock) {
        // module.client is checked again because another attempt may have swapped the client
        // between the two lock sections.
        if (module.generation == attempt.generation && module.pendingAttempt === attempt && module.client === client) {
            started = true
            try {
                client.g(listener)
            } catch (e: Throwable) {
                // The error is kept and handled after the lock is released instead of being thrown
                // inside it.
                startError = e
            }
        }
    }
    if (!started) {
        client.c()
        attempt.result.J(false)
        return false
    }
    val error = startError
    if (error != null) {
        OpenIapLog.logError("Billing startConnection failed: " + error.message, "OpenIapModule")
        module.finishConnection(attempt, client, false)
    }
    // Waits up to 15000 ms; on timeout the attempt is finished as failed.
    val connected = withTimeoutOrNull(15000L, ConnectionWait(attempt, null, 1))
    if (connected == null) {
        module.finishConnection(attempt, client, false)
        return false
    }
    return connected
}

/**
 * Blocks run one at a time for each runner. Because Mutex is not reentrant, calling this again
 * with the same runner from inside a block suspends forever.
 */
suspend fun CoroutineScope.runSerialized(runner: SerialRunner, block: suspend CoroutineScope.() -> Any?) {
    runner.mutex.withLock {
        block()
    }
}

/**
 * Supplies a fixed bundle configuration. When the constructor receives an exception, a LaunchBlock
 * carrying it is launched in launcherScope.
 */
class UpdatesBundleProvider(
    val context: Context,
    val logger: DelegateHolder,
    exception: Exception?,
    launcherScope: CoroutineScope
) : BundleSource {

    init {
        if (exception != null) {
            launcherScope.launch(block = LaunchBlock(this, exception, null, 3))
        }
    }

    /**
     * Each getter returns a constant: no module name or update entry, a fixed asset name, no extra
     * headers, and local bundles enabled.
     */
    override val mainModuleName: String? get() = null
    override val bundleAssetName: String get() = "index.android.bundle"
    override val updateEntry: BundleUpdate? get() = null
    override val requestHeaders: Map<String, String>? get() = null
    override val isLocalBundleEnabled: Boolean get() = true
}
