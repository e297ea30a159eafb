/*
 * What creating a React instance gives: its context and whether it was made by a reload.
 */
package app.runtime

import com.facebook.react.bridge.ReactContext

class CreationResult(val context: ReactContext, val isReloading: Boolean)
