// Stand-in for AndroidX RecyclerView's view holder and default item animator: pending additions, removals and moves, run when the list posts its animations.
package recycler

import android.view.View

open class ItemHolder(val itemView: View) {
    @JvmField var recyclable = true
    var removed = false

    fun setRecyclable(recyclable: Boolean) {
        this.recyclable = recyclable
    }

    fun isRemoved(): Boolean = removed
}

class StandardItemAnimator {
    val pendingAdditions = mutableListOf<ItemHolder>()
    val pendingRemovals = mutableListOf<ItemHolder>()
    val pendingMoves = mutableListOf<ItemHolder>()

    /** Offsets the view back to where it was; false when it did not move. */
    fun animateMove(holder: ItemHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        val view = holder.itemView
        val deltaX = toX - fromX - view.translationX.toInt()
        val deltaY = toY - fromY - view.translationY.toInt()
        if (deltaX == 0 && deltaY == 0) return false
        view.translationX = -deltaX.toFloat()
        view.translationY = -deltaY.toFloat()
        pendingMoves += holder
        return true
    }

    fun resetAnimation(holder: ItemHolder) {
        holder.itemView.animate().cancel()
        pendingAdditions.remove(holder)
        pendingRemovals.remove(holder)
        pendingMoves.remove(holder)
    }

    /** Ends every pending animation at once: added views show, removed ones fade out, moved ones arrive. */
    fun runPendingAnimations() {
        pendingAdditions.forEach { it.itemView.alpha = 1f }
        pendingRemovals.forEach { it.itemView.alpha = 0f }
        pendingMoves.forEach { it.itemView.translationX = 0f; it.itemView.translationY = 0f }
        (pendingAdditions + pendingRemovals + pendingMoves).forEach { it.setRecyclable(true) }
        pendingAdditions.clear()
        pendingRemovals.clear()
        pendingMoves.clear()
    }
}
