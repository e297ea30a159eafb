// Stand-in for the image cropper's activity (renderer side of the host): k cancels the crop.
package com.canhub.cropper

import android.app.Activity

open class CropImageActivity : Activity() {
    fun k() {
        setResult(RESULT_CANCELED)
        finish()
    }
}
