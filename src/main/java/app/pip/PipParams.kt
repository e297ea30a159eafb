/*
 * Builds picture-in-picture parameters.
 */
package app.pip

import android.app.PictureInPictureParams

object PipParams {
    /**
     * Each call returns a new, unconfigured builder; nothing is shared.
     */
    fun builder(): PictureInPictureParams.Builder = PictureInPictureParams.Builder()
}
