// Stand-in for React Native's inspector flags (host runtime).
package com.facebook.react.devsupport

object InspectorFlags {
    @JvmField var frameRecording = false

    @JvmStatic fun getFrameRecordingEnabled(): Boolean = frameRecording
}
