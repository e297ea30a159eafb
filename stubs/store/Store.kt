// Stand-in for minified stores of values and state kept by libraries, an event store over SQLite, a purchase-update flow store (its mutex and the source that collectors register on), and the product details query with its cache key and result; and the data transport event database (its stored events, metadata rows and dropped counts) with the function run on it.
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

data class MetadataEntry(val name: String, val value: String)

/** An event's name and metadata. */
class EventPayload(val name: String, val metadata: Map<String, String>) {
    fun toBuilder() = Builder(name, LinkedHashMap(metadata))

    class Builder(val name: String, val metadata: LinkedHashMap<String, String>) {
        fun addMetadata(key: String, value: String) = apply { metadata[key] = value }

        fun build() = EventPayload(name, metadata)
    }
}

class StoredEvent(val id: Long, val context: transport.DeliveryContext, val event: EventPayload)

class StoreConfig(val maxBatchSize: Int)

fun interface StoreFunction {
    fun apply(input: Any?): Any
}

/** Events in table events (_id, backend_name, priority, name); dropped counts are kept by key and reason. */
class EventDatabase(private val db: android.database.sqlite.SQLiteDatabase, val config: StoreConfig) {
    val dropCounts = HashMap<Pair<String, drops.DropReason>, Long>()

    fun database() = db

    fun loadEvents(database: android.database.sqlite.SQLiteDatabase, context: transport.DeliveryContext, limit: Int): ArrayList<StoredEvent> {
        val events = ArrayList<StoredEvent>()
        database.query("events", arrayOf("_id", "name"), "backend_name = ? AND priority = ?",
            arrayOf(context.backendName, context.priority.ordinal.toString()), null, null, "_id", limit.toString()).use {
            while (it.moveToNext()) events += StoredEvent(it.getLong(0), context, EventPayload(it.getString(1), emptyMap()))
        }
        return events
    }

    fun recordDrop(count: Long, reason: drops.DropReason, key: String) {
        dropCounts.merge(key to reason, count, Long::plus)
    }

    companion object {
        fun toInClause(ids: Iterable<Long>): String = ids.joinToString(",", "(", ")")
    }
}
