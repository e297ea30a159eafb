// Stand-in for the ads SDK's runtime: its error reporter and the timer that records ad timings.
package adscore

import android.util.Log

class TimingRecord(val id: Int, val elapsed: Long, val tag: String?)

class AdTimer {
    val records = mutableListOf<TimingRecord>()

    fun record(id: Int, elapsed: Long) {
        records += TimingRecord(id, elapsed, null)
    }

    fun recordTagged(id: Int, elapsed: Long, first: String?, second: String?, tag: String?) {
        records += TimingRecord(id, elapsed, tag)
    }
}

class AdTimingHost(val timer: AdTimer = AdTimer())

class ErrorReporter {
    fun report(where: String, throwable: Throwable?) {
        Log.e("AdsRuntime", where, throwable)
    }
}

class AdsRuntime {
    val errorReporter = ErrorReporter()

    companion object {
        @JvmField
        var instance = AdsRuntime()
    }
}
