/*
 * A Runnable whose mode selects the work. Modes 0 and 1 hand width and height to static update
 * handlers. Any other mode refreshes a RenderedBitmapCache: it builds the window of positions that
 * starts at the anchor and keeps the renderable ones. It renders each uncached position into a
 * bitmap, reusing one from an entry that is no longer needed or creating a new one of width by
 * height. It then stores a middle position and clears isUpdating.
 */
package com.swmansion.reanimated.keyboard

import android.graphics.Bitmap
import bitmapcache.CachedBitmap
import bitmapcache.RenderedBitmapCache
import com.swmansion.reanimated.pseudoSelectors.PseudoSelectorManager
import java.util.ArrayDeque

class BitmapCacheUpdateTask(val owner: Any, val width: Int, val height: Int, val mode: Int) : Runnable {
  override fun run() {
    when (mode) {
        0 ->
        {
          WindowsInsetsManager.handleInsetsChange(owner as WindowsInsetsManager, width, height)
          return
        }
        1 ->
        {
          PseudoSelectorManager.handleUpdate(owner as PseudoSelectorManager, width, height)
          return
        }
    }
    val visibleRange = (owner as RenderedBitmapCache)
    val targetWidth = width
    val targetHeight = height
    // The loop leaves only through the final return. It starts over whenever the anchor drops out
    // of the needed set while rendering.
    outer@ while (true) {
      // Prepare range of positions that need to be rendered
      var start = visibleRange.anchorPosition
      // A negative anchor is clamped to 0 for the start of the window.
      if (start < 0) {
        start = 0
      }
      val positionMapper = visibleRange.positionMapper
      val count = visibleRange.windowSize
      // For example, an anchor of 3 and a windowSize of 4 map positions 3 to 6 through
      // positionMapper.
      val range = 0 until count
      // Map the range to positions and keep those that can be rendered
      val mappedPositions = ArrayList<Int>()
      for (num in range) {
        mappedPositions.add(positionMapper.positionAt(num + start))
      }
      val positions = ArrayList<Int>()
      for (position in mappedPositions) {
        if (visibleRange.renderablePositions.contains(position)) {
          positions.add(position)
        }
      }
      val neededPositions = positions.toSet()

      // Determine which items are no longer needed in the cache
      val keySet = visibleRange.bitmapsByPosition.keys
      // Cached positions outside the needed set are taken for reuse in the order of the key set.
      val evictablePositions = keySet - neededPositions

      val arrayDeque = ArrayDeque(evictablePositions)

      // Handle each needed position:
      // If not cached, try to reuse an evictable bitmap; otherwise create new one
      for (position in positions) {
        if (visibleRange.bitmapsByPosition[position] != null) {
          continue
        }
        val anchor = visibleRange.anchorPosition
        // The anchor is read again on each pass, so a change made during rendering is caught. An
        // anchor of -1 skips this check.
        if (anchor != -1 && !neededPositions.contains(anchor)) {
          // The anchor is no longer among the needed positions; start over
          continue@outer
        }
        // Take the entry of a position that is no longer needed, if there is one
        val evictable = arrayDeque.pollFirst()
        val nextPos: Int
        // When nothing is evictable, the lookup uses the key -1, which finds an entry only if one
        // is stored under that key.
        if (evictable == null) {
          nextPos = -1
        } else {
          nextPos = evictable
        }
        var entry = visibleRange.bitmapsByPosition[nextPos]
        var bitmap = entry?.reference?.tryClone()
        // A missing entry or a failed clone leads to a new ARGB_8888 bitmap wrapped in a new
        // CachedBitmap.
        if (bitmap == null) {
          val created = visibleRange.bitmapFactory.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
          entry = CachedBitmap(created)
          bitmap = created.clone()
        }

        // The entry stays marked in use while the frame renders. use closes the clone afterwards,
        // and the entry then moves from its old key to the new position.
        entry!!.inUse = true
        bitmap.use { visibleRange.renderFrame(position, it) }
        visibleRange.bitmapsByPosition.remove(nextPos)
        entry.inUse = false
        visibleRange.bitmapsByPosition[position] = entry
      }
      // For example, positions [4, 5, 6] give index 1, so the middle is 5. With no positions and a
      // windowSize of 6, the result is 3.
      val prevIndex: Int = if (positions.isEmpty()) {
        (visibleRange.windowSize * 0.5f).toInt()
      } else {
        val indexClamped = (positions.size * 0.5f).toInt().coerceIn(0, positions.size - 1)
        positions[indexClamped]
      }

      // Store the middle position and indicate that this run is no longer in progress
      visibleRange.middlePosition = prevIndex

      visibleRange.isUpdating = false
      return
    }
  }
}
