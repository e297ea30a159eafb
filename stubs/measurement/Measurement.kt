// Stand-in for the analytics SDK's measurement runtime: session state, clock, verbose log, event recorder and session manager, kept here without any upload.
package measurement

import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * Keeps events and user properties only in memory and never uploads them, unlike the analytics
 * SDK, which sends the events it logs to its servers; the session manager here only counts
 * expiries.
 */
class MeasurementState {
    val lastActivity = AtomicLong()
    val newSessionPending = AtomicBoolean()
    val sessionId = AtomicLong()
    val firstReferrer = AtomicReference<String?>()
    var sessionTimeoutMs = 1_800_000L

    /** A session expires when more than the timeout has passed since the last activity. */
    fun isSessionExpired(now: Long): Boolean = now - lastActivity.get() > sessionTimeoutMs
}

open class MeasurementClock {
    open fun currentTimeMillis(): Long = System.currentTimeMillis()

    open fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()
}

class LogChannel {
    fun write(message: String) {
        Log.v("Measurement", message)
    }

    fun writeValue(value: Any?, message: String) {
        Log.v("Measurement", "$message: $value")
    }
}

class MeasurementLog {
    val verbose = LogChannel()
}

class RecordedEvent(val timestamp: Long, val params: Bundle, val origin: String, val name: String)

class EventRecorder {
    val events = mutableListOf<RecordedEvent>()
    val userProperties = HashMap<String, Any?>()

    fun setUserProperty(timestamp: Long, value: Any?, origin: String, name: String) {
        userProperties[name] = value
    }

    fun logEvent(timestamp: Long, params: Bundle, origin: String, name: String) {
        events += RecordedEvent(timestamp, params, origin, name)
    }
}

class SessionManager {
    var expiries = 0

    fun onSessionExpired() {
        expiries++
    }
}

class MeasurementRuntime(val clock: MeasurementClock = MeasurementClock()) {
    val state = MeasurementState()
    val log = MeasurementLog()
    val eventRecorder = EventRecorder()
    var enabled = true
    private val manager = SessionManager()

    fun isEnabled(): Boolean = enabled

    fun sessionManager(): SessionManager = manager

    companion object {
        fun checkInitialized(component: Any?) {
            checkNotNull(component) { "Component not created" }
        }

        fun checkLog(log: Any?) = checkInitialized(log)

        fun checkRecorder(recorder: Any?) = checkInitialized(recorder)
    }
}

/** Runs on the thread that made it, its worker. */
class SessionController(val runtime: Any) {
    private val workerThread = Thread.currentThread()
    var active = true

    fun checkOnWorkerThread() {
        check(Thread.currentThread() == workerThread) { "Call expected from worker thread" }
    }

    fun checkActive() {
        check(active) { "Not initialized" }
    }
}

class PairedFactory(val first: Any?, val second: Any?, val kind: Int, val flag: Boolean)
