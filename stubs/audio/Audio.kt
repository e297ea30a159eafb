// Stand-in for the media library's audio renderer: its event dispatcher and the task that tells the listener of a sink error.
package audio

import android.os.Handler

fun interface AudioListener {
    fun onAudioSinkError(error: Exception)
}

class EventDispatcher(val handler: Handler?, val listener: AudioListener?)

class AudioRenderer(val eventDispatcher: EventDispatcher)

class DispatchTask(val dispatcher: EventDispatcher, val error: Exception, val kind: Int) : Runnable {
    override fun run() {
        dispatcher.listener?.onAudioSinkError(error)
    }
}
