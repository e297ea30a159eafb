/*
 * Checks WindowInsetsDispatcher's numbered cases and BitmapCacheUpdateTask. The dispatcher is run
 * against one fixed set of window insets and the task against a small bitmap cache. Dispatcher
 * cases 0 to 3 forward the insets to their target and return them unchanged. Case 4 turns system
 * bar insets into density-independent values for React state, and case 5 resizes a header view.
 * The bitmap tests check that an update renders only positions missing near the anchor and reuses
 * bitmaps no longer needed.
 */
package com.swmansion.reanimated.keyboard

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Insets
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import bitmapcache.BitmapRef
import bitmapcache.CachedBitmap
import bitmapcache.RenderedBitmapCache
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.swmansion.reanimated.pseudoSelectors.PseudoSelectorManager
import com.swmansion.rnscreens.ScreenStackFragment
import com.swmansion.rnscreens.bottomsheet.SheetDelegate
import com.swmansion.rnscreens.gamma.modals.formsheet.FormSheetDimensionsCoordinator
import insetsstate.InsetsStateOwner
import insetsstate.StateWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeyboardTest {
    private val context = RuntimeEnvironment.getApplication()

    // Status bar (1) 63 px at the top, navigation bar (2) 126 px at the bottom, keyboard (8) not among the system bars.
    private val insets = WindowInsetsCompat(mapOf(1 to Insets.of(0, 63, 0, 0), 2 to Insets.of(0, 0, 0, 126), 8 to Insets.of(0, 0, 0, 700)))

    @Test
    fun insetsDispatcherCasesReachTheirHandlers() {
        val view = View(context)
        val manager = WindowsInsetsManager()
        val sheet = SheetDelegate()
        val fragment = ScreenStackFragment()
        val formSheet = FormSheetDimensionsCoordinator()
        // The list index doubles as the dispatcher case, so the order of the targets matters.
        listOf(manager, sheet, fragment, formSheet).forEachIndexed { case, target ->
            assertSame(insets, WindowInsetsDispatcher(case, target).onApplyWindowInsets(view, insets))
        }
        assertSame(insets, manager.insets)
        assertSame(insets, sheet.insets)
        assertSame(insets, fragment.insets)
        assertSame(insets, formSheet.insets)

        val density = Resources.getSystem().displayMetrics.density.toDouble()
        val owner = InsetsStateOwner(ReactApplicationContext(context)).apply { stateWrapper = StateWrapper() }
        // Case 4 consumes the insets and writes system bar sides divided by density: top 63 px and
        // bottom 126 px. The keyboard's 700 px is left out.
        assertSame(WindowInsetsCompat.CONSUMED, WindowInsetsDispatcher(4, owner).onApplyWindowInsets(view, insets))
        assertEquals(mapOf("left" to 0.0, "top" to 63 / density, "bottom" to 126 / density, "right" to 0.0), owner.stateWrapper!!.states.single().values)
        // Without a state wrapper, the owner keeps the raw pixel insets as pending. Waiting on an
        // empty job in the native modules queue lets the posted update land first.
        val waiting = InsetsStateOwner(ReactApplicationContext(context))
        WindowInsetsDispatcher(4, waiting).onApplyWindowInsets(view, insets)
        ReactContext.nativeModulesQueue.submit {}.get()
        assertEquals(Insets.of(0, 63, 0, 126), waiting.pendingInsets)

        val header = View(context).apply { layoutParams = ViewGroup.LayoutParams(10, 10) }
        // Case 5 sets the header height to the status bar's top inset (63) and passes the insets
        // on.
        assertSame(insets, WindowInsetsDispatcher(5, header).onApplyWindowInsets(view, insets))
        assertEquals(63, header.layoutParams.height)
    }

    @Test
    fun bitmapCacheTaskRendersUncachedPositionsReusingUnneededBitmaps() {
        val manager = WindowsInsetsManager()
        // Cases 0 and 1 only record the width and height on their target.
        BitmapCacheUpdateTask(manager, 320, 640, 0).run()
        assertEquals(320 to 640, manager.size)
        val selectors = PseudoSelectorManager()
        BitmapCacheUpdateTask(selectors, 1, 2, 1).run()
        assertEquals(1 to 2, selectors.size)

        // A cache with 3 slots, valid positions 0 to 9, and an identity lambda as its last
        // argument.
        val cache = RenderedBitmapCache(3, (0..9).toSet()) { it }
        cache.anchorPosition = 2
        val unneeded = CachedBitmap(BitmapRef(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        val kept = CachedBitmap(BitmapRef(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        cache.bitmapsByPosition[0] = unneeded
        cache.bitmapsByPosition[3] = kept
        // Anchor 2 with 3 slots needs positions 2, 3 and 4. Position 3 is already cached, so only
        // 2 and 4 are rendered. The bitmap at 0 falls outside the window and is reused for 2, and
        // 4 gets a new 8 x 8 bitmap not marked in use.
        BitmapCacheUpdateTask(cache, 8, 8, 2).run()
        assertEquals(listOf(2, 4), cache.rendered)
        assertEquals(setOf(2, 3, 4), cache.bitmapsByPosition.keys)
        assertSame(unneeded, cache.bitmapsByPosition[2])
        assertSame(kept, cache.bitmapsByPosition[3])
        assertEquals(8, cache.bitmapsByPosition[4]!!.reference.bitmap.width)
        assertFalse(cache.bitmapsByPosition[4]!!.inUse)
        assertEquals(3, cache.middlePosition)
        assertFalse(cache.isUpdating)

        // With size 6 and no valid positions, the middle position still comes out as 3.
        val empty = RenderedBitmapCache(6, emptySet()) { it }
        BitmapCacheUpdateTask(empty, 8, 8, 2).run()
        assertEquals(3, empty.middlePosition)
    }
}
