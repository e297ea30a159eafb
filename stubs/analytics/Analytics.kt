// Stand-in for a minified media library's analytics listener types.
package analytics

import engine.Counters
import media.PlaybackParams
import source.LoadData

interface AnalyticsCallback {
    fun onPlaybackParams(params: PlaybackParams)
    fun onCounters(counters: Counters)
    fun onLoadData(data: LoadData)
}

class EventContext(val realtimeMs: Long)
