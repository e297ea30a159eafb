// Stand-in for expo-video's views (renderer side of the React Native host): d registers a view with a player registry.
package expo.modules.video

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import app.playback.PlayerRegistry
import java.lang.ref.WeakReference

class VideoView(context: Context) : FrameLayout(context) {
    companion object {
        @JvmStatic fun d(registry: PlayerRegistry, view: WeakReference<VideoView>) {
            registry.videoViews += view
        }
    }
}

class FullscreenPlayerActivity : Activity()
