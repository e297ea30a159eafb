// Stand-in for a minified trace helper: c begins an Android trace section, handing on to android.os.Trace.
package androidx.datastore.preferences.protobuf

import android.os.Trace

object g0_2 {
    @JvmStatic fun c(sectionName: String) = Trace.beginSection(sectionName)
}
