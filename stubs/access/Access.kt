// Stand-in for a minified media library's permission check: throws unless the context holds every permission.
package access

import android.content.Context
import android.content.pm.PackageManager

class AccessChecker(val context: Context, val permissions: List<String>) {
    fun check() {
        val missing = permissions.filter { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isNotEmpty()) throw SecurityException("Missing permissions: ${missing.joinToString()}")
    }

    fun ensureAccess() = check()
}
