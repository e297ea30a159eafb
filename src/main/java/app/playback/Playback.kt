/*
 * The video views that players are shown in, and a player's listener.
 */
package app.playback

import expo.modules.video.VideoView
import java.lang.ref.WeakReference

class PlayerRegistry {
    val videoViews = mutableListOf<WeakReference<VideoView>>()
}

fun interface PlayerListener {
    fun onPlayerEvent(event: Any?)
}
