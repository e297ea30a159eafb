/*
 * Packs several unrelated deferred jobs into one Function0 whose three untyped slots are cast on
 * invoke according to kind. Callers must pass slot values of the types that kind expects, or a
 * ClassCastException follows. The jobs filter a stored log file, queue session-replay work, open
 * and configure a SQLite connection, delegate to MountItemDispatcher, match a pending billing
 * request and fan purchases out to listeners. Kind 2 returns the opened connection.
 */
package app.cache

import android.view.View
import android.view.Window
import app.billing.BillingCallbackHolder
import app.billing.PendingRequest
import app.billing.PurchaseRecord
import app.callbacks.OpenCallback
import app.database.ConnectionManager
import app.dbsettings.ConnectionSettings
import app.dbsettings.JournalingMode
import app.dbsetup.DatabaseSetup
import app.mounting.MountingBatch
import app.replay.SessionReplayIntegration
import app.results.PurchasesResult
import app.sqlite.ConnectionDriver
import app.sqlutil.SqlExecutor
import app.support.RequestToken
import app.tasks.DeferredRunnable
import com.facebook.react.fabric.mounting.MountItemDispatcher
import java.io.File
import java.nio.charset.Charset
import kotlin.jvm.internal.Ref

/**
 * Work chosen by [kind] that runs on [first], [second] and [third] when invoked.
 */
class DeferredTask(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val holder = first as ObjectHolder
                val predicate = second as (Any?) -> Boolean
                val completion = third as (Exception?) -> Unit
                // The file is rewritten with only the entries the predicate accepts, joined by
                // newlines: entries a, b and c with b rejected leave "a\nc". Any Throwable,
                // including one from the predicate, reaches completion as a wrapped Exception
                // instead of propagating.
                try {
                    val entries = holder.readEntries()
                    val filtered = entries.filter { predicate(it) }
                    File(holder.filePath).writeText(filtered.joinToString("\n"), Charset.defaultCharset())
                    completion(null)
                } catch (e: Throwable) {
                    completion(Exception(e))
                }
                return Unit
            }
            1 -> {
                val integration = first as SessionReplayIntegration
                val view = second as View
                val window = third as Window
                // Replay work is queued only when the integration is enabled and not driven by the
                // posthog-flutter SDK; otherwise the call does nothing.
                if (integration.isEnabled && integration.config.sdkName != "posthog-flutter") {
                    integration.executor.value.submit(DeferredRunnable(integration, view, window, 11))
                }
                return Unit
            }
            2 -> {
                val manager = first as ConnectionManager
                val databaseConfiguration = second as DatabaseSetup
                val databaseName = third as String
                
                // The flag is set only around the first initialization, so a reentrant open from
                // its callbacks reaches this check and fails at once.
                if (manager.isInitializing) {
                    throw IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?")
                }
                
                val sqLiteDatabase = (databaseConfiguration.driver as ConnectionDriver).open(databaseName)
                
                try {
                    if (!manager.isConfigured) {
                        try {
                            manager.isInitializing = true
                            ConnectionManager.initialize(manager, sqLiteDatabase)
                        } finally {
                            manager.isInitializing = false
                        }
                    } else {
                        if ((manager.configuration as ConnectionSettings).journalMode == JournalingMode.WRITE_AHEAD_LOGGING) {
                            SqlExecutor.execute(sqLiteDatabase, "PRAGMA synchronous = NORMAL")
                        } else {
                            SqlExecutor.execute(sqLiteDatabase, "PRAGMA synchronous = FULL")
                        }
                        ConnectionManager.applyConnectionSettings(sqLiteDatabase)
                        (manager.openDelegate as OpenCallback).onOpened(sqLiteDatabase)
                    }
                } catch (e: Throwable) {
                    // A failed open closes the connection before the failure is passed on.
                    sqLiteDatabase.close()
                    throw e
                }
                return sqLiteDatabase
            }
            3 -> {
                val items = first as List<*>
                val batch = second as MountingBatch
                val dispatcher = third as MountItemDispatcher
                return MountItemDispatcher.a(items, batch, dispatcher)
            }
            4 -> {
                val result = first as Ref.ObjectRef<PendingRequest?>
                val holder = second as BillingCallbackHolder
                val token = third as RequestToken
                val pending = holder.pendingRequest
                // The token is matched by identity, so an equal but distinct token yields null;
                // the task reports true whether or not there is a match.
                result.element = if (pending != null && pending.token === token) pending else null
                return true
            }
            else -> {
                val holder = first as BillingCallbackHolder
                val purchases = second as List<PurchaseRecord>
                // Purchases are processed first, and then each purchase goes to every listener in
                // turn, so 2 purchases and 3 listeners make 6 calls.
                holder.processPurchases(purchases, third as PurchasesResult)
                for (purchase in purchases) {
                    for (listener in holder.purchaseUpdateListeners) {
                        // a failing listener must not stop the others
                        runCatching {
                            listener.onPurchaseUpdated(purchase)
                        }
                    }
                }
                return Unit
            }
        }
    }
}
