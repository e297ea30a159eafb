// Stand-in for AndroidX's activity result and its callback.
package result

import android.content.Intent

class ActivityOutcome(val resultCode: Int, val data: Intent?)

interface OutcomeCallback {
    fun handleActivityResult(value: Any?)
}
