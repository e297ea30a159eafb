// Stand-in for a minified cursor reader that turns dropped-event rows into client metrics.
package queries

import android.database.Cursor
import events.ClientMetrics
import events.LogEventDropped
import events.LogSourceMetrics

class CursorHandler(val store: Any?, val map: HashMap<Any?, Any?>, val builder: com.google.firebase.messaging.s, val kind: Int) : (Cursor) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(cursor: Cursor): Any? {
        while (cursor.moveToNext()) {
            val source = cursor.getString(0)
            val list = map.getOrPut(source) { ArrayList<LogEventDropped>() } as MutableList<LogEventDropped>
            list.add(LogEventDropped(cursor.getLong(2), cursor.getInt(1)))
        }
        val metrics = builder.v as MutableList<Any?>
        for ((source, dropped) in map) metrics.add(LogSourceMetrics(source as String, dropped as List<LogEventDropped>))
        return ClientMetrics(builder.i, builder.v, builder.w, builder.e)
    }
}
