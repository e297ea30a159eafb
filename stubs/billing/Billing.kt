// Stand-in for the in-app purchase library's Android module: its connection attempts, client options and program sets, and the store client's product details (none: the store sells nothing here).
package billing

import R2.f_2
import android.content.Context
import android.util.Log
import app.billing.BillingException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

enum class BillingProgram { ExternalOffer, ExternalContentLink, UserChoiceBilling }
enum class ClientBillingMode { NONE, USER_CHOICE, ALTERNATIVE_ONLY }
enum class RenderMode { Unspecified, GoogleRendered, DeveloperRendered }
enum class AlternativeMode { NONE, USER_CHOICE, ALTERNATIVE_ONLY }

class ClientOptions(val mode: ClientBillingMode, val programs: Set<BillingProgram>, val renderMode: RenderMode)

class ConnectionConfig(
    val alternativeBillingMode: app.billing.AlternativeBillingMode? = null,
    val billingProgram: BillingProgram? = null,
    val renderMode: RenderMode? = null
)

/** An error that carries its own code. */
interface CodedException {
    fun errorCode(): String
}

class ConfigurationConflictException(message: String) : IllegalArgumentException(message)

/** The outcome of one attempt; J completes it. */
class AttemptResult(private val deferred: CompletableDeferred<Boolean> = CompletableDeferred()) : CompletableDeferred<Boolean> by deferred {
    fun J(connected: Boolean) = deferred.complete(connected)
}

class ConnectionAttempt(val generation: Int, val options: ClientOptions, val basePrograms: Set<BillingProgram>) {
    val result = AttemptResult()
}

class AttemptClaim(val attempt: ConnectionAttempt, val created: Boolean)

/** Waits for the attempt's outcome. */
class ConnectionWait(val attempt: ConnectionAttempt, val continuation: Any?, val kind: Int) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = attempt.result.await()
}

object ProgramSets {
    fun combine(programs: Set<BillingProgram>, extra: BillingProgram?): Set<BillingProgram> = if (extra == null) programs else programs + extra
}

object OpenIapLog {
    fun logError(message: String, tag: String) {
        Log.e(tag, message)
    }
}

/** Callbacks kept per client until they are taken. */
class PurchaseCallbacks {
    val byClient = mutableMapOf<f_2, MutableList<() -> Unit>>()

    fun takeFor(client: f_2, filter: (f_2, f_2) -> Boolean): List<() -> Unit> =
        byClient.keys.filter { filter(it, client) }.flatMap { byClient.remove(it).orEmpty() }
}

open class BillingModule(val context: Context) {
    val lock = Any()
    var client: f_2? = null
    var pendingAttempt: ConnectionAttempt? = null
    var alternativeMode = AlternativeMode.NONE
    val enabledPrograms = mutableSetOf<BillingProgram>()
    var generation = 0
    val purchaseCallbacks = PurchaseCallbacks()
    /** Pending purchase work per client, failed when its client is replaced. */
    val pending = mutableMapOf<f_2, MutableList<(Throwable) -> Unit>>()

    open fun buildClient(options: ClientOptions, generation: Int): f_2 = f_2()

    fun swapClient(next: f_2): f_2? = client.also { client = next }

    fun failPending(replaced: f_2, error: BillingException) {
        pending.remove(replaced)?.forEach { it(error) }
    }

    fun finishConnection(attempt: ConnectionAttempt, connected: f_2?, success: Boolean) {
        synchronized(lock) {
            if (pendingAttempt === attempt) pendingAttempt = null
        }
        attempt.result.J(success && connected != null)
    }
}

class ProductInfo(val productId: String, val productType: String)

/** The store client: no product has details, as no store is reached. */
open class StoreClient {
    open fun queryProductDetails(params: query.ProductQueryParams): List<ProductInfo> = emptyList()
}
