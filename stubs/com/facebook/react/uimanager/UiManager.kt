// Stand-in for React Native's themed view context (renderer side of the host).
package com.facebook.react.uimanager

import android.content.Context
import com.facebook.react.bridge.ReactContext

class K_2(base: Context, val surfaceId: Int) : ReactContext(base)
