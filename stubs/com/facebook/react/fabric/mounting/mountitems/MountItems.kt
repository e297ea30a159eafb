// Stand-in for Fabric's view command mount item (renderer side of the host).
package com.facebook.react.fabric.mounting.mountitems

class DispatchCommandMountItem(val surfaceId: Int, val reactTag: Int, val commandId: String)
