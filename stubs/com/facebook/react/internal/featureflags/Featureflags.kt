// Stand-in for React Native's native feature flag override (host runtime).
package com.facebook.react.internal.featureflags

import e5.h_2

object ReactNativeFeatureFlagsCxxInterop {
    var overrides: h_2? = null

    /** Forces the given flags over the current ones; gives the names of flags read before, or null. */
    @JvmStatic fun dangerouslyForceOverride(provider: h_2): String? {
        overrides = provider
        return null
    }
}
