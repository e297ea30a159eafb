/*
 * Supplies the React host with its list of native modules, one entry.
 */
package ai.beltara.app

import R4.x
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Hands FontWeightModule to the React host.
 */
class FontWeightPackage : x {
  /**
   * Each call makes a new module instance for the given context.
   */
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(FontWeightModule(reactContext))
}
