/*
 * Begins an Android trace section under the given name on construction and ends it on close.
 */
package app.bridge2

import android.os.Trace

class TraceSection(sectionName: String) : AutoCloseable {
    init {
        Trace.beginSection(sectionName)
    }

    override fun close() {
        Trace.endSection()
    }
}
