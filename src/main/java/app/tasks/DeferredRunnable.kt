/*
 * Session replay work: kind 11 captures the view's window.
 */
package app.tasks

import android.view.View
import android.view.Window
import app.replay.SessionReplayIntegration

class DeferredRunnable(val integration: SessionReplayIntegration, val view: View, val window: Window, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 11) integration.captured += view to window
    }
}
