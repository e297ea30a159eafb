// Stand-in for a minified media library's analytics listener types, and the analytics SDK's service context (its context, log, metrics, clock and scheduler) with the host whose scheduler the player releases; and the playback analytics event time, collector and listener.
package analytics

import android.content.Context
import com.google.android.gms.common.util.Clock
import engine.Counters
import media.PlaybackParams
import metrics.MetricsStore
import source.LoadData

interface AnalyticsCallback {
    fun onPlaybackParams(params: PlaybackParams)
    fun onCounters(counters: Counters)
    fun onLoadData(data: LoadData)
}

class EventContext(val realtimeMs: Long)

class ServiceLog

open class TaskScheduler {
    var released = false

    fun release() {
        released = true
    }
}

interface ServiceContext {
    fun getContext(): Context
    fun getLog(): ServiceLog
    fun getMetrics(): MetricsStore
    fun getClock(): Clock
    fun getScheduler(): TaskScheduler
    fun isAvailable(): Boolean
}

class ServiceHost(val scheduler: TaskScheduler) {
    companion object {
        fun checkInitialized(component: Any?) {
            checkNotNull(component) { "Component not created" }
        }
    }
}

class AnalyticsEventTime(val realtimeMs: Long)

class PlaybackAnalyticsCollector(val eventTimes: Map<Int, AnalyticsEventTime>)

interface PlaybackAnalyticsListener {
    fun onEvents(player: common.PlaybackPlayer, events: platform.AnalyticsEvents)
    fun onLoadDataEvent(time: AnalyticsEventTime, data: source.LoadData)
    fun onFormatEvent(time: AnalyticsEventTime, format: common.TrackFormat)
}
