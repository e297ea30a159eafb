// Stand-in for React Native's Fabric component factory (renderer side of the host).
package com.facebook.react.fabric

class ComponentFactory {
    var registered = false
}
