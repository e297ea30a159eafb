/*
 * Work that runs on a React instance once one exists.
 */
package app.react.tasks

import com.facebook.react.runtime.ReactInstance

typealias ReactInstanceCallback = (ReactInstance) -> Unit
