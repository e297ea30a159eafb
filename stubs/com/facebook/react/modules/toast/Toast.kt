// Stand-in for React Native's toast module, handing on to android.widget.Toast.
package com.facebook.react.modules.toast

import android.content.Context
import android.widget.Toast

class ToastModule(val context: Context) {
    companion object {
        @JvmStatic fun b(module: ToastModule, text: String, duration: Int, gravity: Int) {
            Toast.makeText(module.context, text, duration).apply { setGravity(gravity, 0, 0) }.show()
        }
    }
}
