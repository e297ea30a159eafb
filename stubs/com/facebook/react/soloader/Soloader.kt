// Stand-in for React Native's merged native library mapping (SoLoader's native loading, host runtime).
package com.facebook.react.soloader

object OpenSourceMergedSoMapping {
    @JvmField val a = Any()
}
