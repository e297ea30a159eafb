// Stand-in for Fabric's mount item dispatcher (renderer side of the host): d queues a view command, a a batch of mount items.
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
