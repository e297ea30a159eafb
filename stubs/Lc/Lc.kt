// Stand-in for Expo's dev-support controller (host runtime): keeps the host and its settings it is handed.
package Lc

import java.lang.ref.WeakReference

class D_2 {
    var host: WeakReference<*>? = null
    var hostSetting: Any? = null

    fun o(host: WeakReference<*>) {
        this.host = host
    }

    fun p(setting: Any?) {
        hostSetting = setting
    }

    companion object {
        private val instance = D_2()
        val settings = mutableMapOf<Any?, Boolean>()

        @JvmStatic fun m(): D_2 = instance

        @JvmStatic fun r(key: Any?, value: Boolean) {
            settings[key] = value
        }
    }
}
