// Stand-in for minified stores of values and state kept by libraries, an event store over SQLite, a purchase-update flow store (its mutex and the source that collectors register on), and the product details query with its cache key and result.
package store

import forwarding.ForwardingCollector
import kotlinx.coroutines.sync.Mutex

class ValueStore

class StateStore

class EventStore(private val database: android.database.sqlite.SQLiteDatabase) {
    fun getDatabase(): android.database.sqlite.SQLiteDatabase = database

    companion object {
        // Hands the cursor to the reader and closes it afterwards.
        fun readCursor(cursor: android.database.Cursor, reader: (android.database.Cursor) -> Any?): Any? = cursor.use(reader)
    }
}

class FlowSource {
    val collectors = mutableListOf<ForwardingCollector>()

    fun c(collector: ForwardingCollector) {
        collectors += collector
    }
}

class FlowBridge(val source: FlowSource = FlowSource()) {
    val mutex = Mutex()
}

data class ProductKey(val productId: String, val productType: String)

class ProductQueryResult(val products: List<Any>, val unfetchedProductIds: List<Any>)

/** Queries the client for the distinct ids, caches what it returns and names the ids it did not. */
class ProductQueryCall(
    val client: billing.StoreClient,
    val params: query.ProductQueryParams,
    val productIds: List<String>,
    val productType: String,
    val requestedIds: List<String>,
    val cache: app.bridge2.Adapter
) : suspend (billing.StoreClient) -> Any? {
    override suspend fun invoke(connected: billing.StoreClient): Any? {
        val products = connected.queryProductDetails(params)
        cache.cacheProductDetails(products)
        val fetched = products.map { it.productId }.toSet()
        return ProductQueryResult(products, productIds.filter { it !in fetched })
    }
}
