/*
 * Passes the section name on construction and ends the current Android trace section on close.
 */
package app.bridge2

import android.os.Trace
import androidx.datastore.preferences.protobuf.g0_2

class TraceSection(sectionName: String) : AutoCloseable {
    init {
        g0_2.c(sectionName)
    }

    override fun close() {
        Trace.endSection()
    }
}
