// Stand-in for Fabric's mount item dispatcher (renderer side of the host): d queues a view command.
package com.facebook.react.fabric.mounting

import com.facebook.react.fabric.mounting.mountitems.DispatchCommandMountItem

class MountItemDispatcher {
    val viewCommands = mutableListOf<DispatchCommandMountItem>()

    companion object {
        @JvmStatic fun d(dispatcher: MountItemDispatcher, item: DispatchCommandMountItem) {
            dispatcher.viewCommands += item
        }
    }
}
