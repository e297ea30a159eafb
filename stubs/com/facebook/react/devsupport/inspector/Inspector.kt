// Stand-in for React Native's inspector frame timings (host runtime).
package com.facebook.react.devsupport.inspector

data class FrameTimingSequence(val id: Int, val threadId: Int, val beginTimestamp: Long, val endTimestamp: Long)
