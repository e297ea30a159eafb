// Stand-in for React Native's default component registry (renderer side of the host).
package com.facebook.react.defaults

import com.facebook.react.fabric.ComponentFactory

object DefaultComponentsRegistry {
    /** Registers the default components with the factory. */
    @JvmStatic fun register(componentFactory: ComponentFactory) {
        componentFactory.registered = true
    }
}
