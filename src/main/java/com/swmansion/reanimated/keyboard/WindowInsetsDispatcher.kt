/*
 * Routes a window-insets callback to one of several handlers chosen by caseIndex, casting target
 * to the type that case expects. Cases 0 through 3 pass the view and insets to static handlers and
 * return whatever those handlers return. Case 4 converts the four inset edges to dip and writes
 * them into the owner's state. Any other index sets a view's height from the top inset.
 */
package com.swmansion.reanimated.keyboard

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.facebook.react.bridge.WritableNativeMap
import com.swmansion.rnscreens.ScreenStackFragment
import com.swmansion.rnscreens.bottomsheet.SheetDelegate
import com.swmansion.rnscreens.gamma.modals.formsheet.FormSheetDimensionsCoordinator
import expo.modules.imagepicker.ExpoCropImageActivity
import insetsstate.InsetsStateOwner
import insetsstate.InsetsStateUpdate
import units.PixelConversions

/**
 * target must be the type that the chosen caseIndex casts to, or a ClassCastException is thrown
 * when the insets arrive.
 */
class WindowInsetsDispatcher(val caseIndex: Int, val target: Any) : OnApplyWindowInsetsListener {
  override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat =
      when (caseIndex) {
        0 ->
            WindowsInsetsManager.handleWindowInsets(target as WindowsInsetsManager, view, insets)
        1 ->
            ScreenStackFragment.handleSheetInsets(target as SheetDelegate, view, insets)
        2 ->
            ScreenStackFragment.handleFragmentInsets(target as ScreenStackFragment, view, insets)
        3 ->
            FormSheetDimensionsCoordinator.handleWindowInsets(target as FormSheetDimensionsCoordinator, view, insets)
        4 -> {
          val owner = target as InsetsStateOwner
          val systemInsets = insets.getInsets(647)
          val stateWrapper = owner.stateWrapper
          if (stateWrapper != null) {
            val stateMap = WritableNativeMap()
            stateMap.putDouble("left", PixelConversions.toDip(systemInsets.left))
            stateMap.putDouble("top", PixelConversions.toDip(systemInsets.top))
            stateMap.putDouble("bottom", PixelConversions.toDip(systemInsets.bottom))
            stateMap.putDouble("right", PixelConversions.toDip(systemInsets.right))
            // The edge values are sent in one map, so the state receives all four together.
            stateWrapper.updateState(stateMap)
          } else {
            val reactContext = owner.reactContext
            // With no state wrapper the update is not applied here but posted as a task to run on
            // the native modules queue thread.
            reactContext.runOnNativeModulesQueueThread(InsetsStateUpdate(owner, systemInsets, reactContext))
          }
          // Returning CONSUMED keeps these insets from being passed on to child views.
          WindowInsetsCompat.CONSUMED
        }
        else -> {
          val targetView = target as View
          val marker = ExpoCropImageActivity.initMarker
          val topInsets = insets.getInsets(129)
          val layoutParams = targetView.layoutParams
          // The height is set to the top inset in raw pixels, unlike case 4, which converts to
          // dip. The insets are returned unchanged so other listeners still see them.
          layoutParams.height = topInsets.top
          targetView.layoutParams = layoutParams
          insets
        }
      }
}
