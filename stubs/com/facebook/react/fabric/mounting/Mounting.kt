// Stand-in for Fabric's mount item dispatcher (renderer side of the host): d queues a view command, a a batch of mount items; and the surface mounting manager's adding of a child view.
package com.facebook.react.fabric.mounting

import com.facebook.react.fabric.mounting.mountitems.DispatchCommandMountItem

class MountItemDispatcher {
    val viewCommands = mutableListOf<DispatchCommandMountItem>()
    val batches = mutableListOf<app.mounting.MountingBatch>()

    companion object {
        @JvmStatic fun d(dispatcher: MountItemDispatcher, item: DispatchCommandMountItem) {
            dispatcher.viewCommands += item
        }

        /** Adds the items to the batch and queues the batch for mounting. */
        @JvmStatic fun a(items: List<*>, batch: app.mounting.MountingBatch, dispatcher: MountItemDispatcher) {
            batch.items.addAll(items)
            dispatcher.batches += batch
        }
    }
}

object SurfaceMountingManager {
    @JvmStatic fun d(index: Int, layoutMode: Int, parent: kotlin.jvm.internal.A_2, child: android.view.ViewGroup) {
        (parent.container as android.view.ViewGroup).addView(child, index)
    }
}
