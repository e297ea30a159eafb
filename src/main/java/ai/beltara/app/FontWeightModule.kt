/*
 * Reads the system font weight adjustment from the application configuration and gives it to
 * JavaScript in two ways: as a constant captured when the module's constants are read, and through
 * a promise-based method that reads it again on every call.
 */
package ai.beltara.app

import android.content.res.Configuration
import android.os.Build
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Exposes the system font weight adjustment (API 31+) to JavaScript.
 */
class FontWeightModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = "FontWeightModule"

  /**
   * The configured font weight adjustment, or 0 when it is undefined or not
   * supported on this API level.
   */
  private fun readAdjustment(): Int {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      val config: Configuration = reactApplicationContext.applicationContext.resources.configuration
      val adjustment = config.fontWeightAdjustment
      // The undefined sentinel becomes 0, the same value returned below API 31, so JavaScript only
      // ever sees one neutral value.
      if (adjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED) return adjustment
    }
    return 0
  }

  /** Exported as a constant so JavaScript can read the value synchronously. */
  override fun getConstants(): Map<String, Any?> {
    return mapOf("fontWeightAdjustment" to readAdjustment())
  }

  /** Resolves the current adjustment. */
  @ReactMethod
  fun getFontWeightAdjustment(promise: Promise) {
    promise.resolve(readAdjustment())
  }
}
