/*
 * Packs the arguments of one of three static calls into a Runnable so the call can run later. Each
 * constructor stores a fixed kind tag, two ints and two references in the shared fields. run()
 * switches on that tag and casts the references back to the types that constructor took. All
 * fields are vals, so running the task again repeats the same call with the same arguments.
 */
package app.ui

import android.view.ViewGroup

import com.facebook.react.fabric.mounting.SurfaceMountingManager
import com.facebook.react.modules.toast.ToastModule
import com.swmansion.reanimated.nativeProxy.PseudoSelectorCallback
import com.swmansion.reanimated.pseudoSelectors.PseudoSelectorManager

import kotlin.jvm.internal.A_2

// Runs one deferred UI call; the constructor used picks which one.
class DeferredUiTask : Runnable {
    /**
     * run() tests only the first two tags and sends every other value to its else branch, so a new
     * tag added here would run the manager call.
     */
    companion object {
        private const val TASK_SHOW_TOAST = 0
        private const val TASK_SHOW_VIEW = 1
        private const val TASK_REGISTER_MANAGER = 2
    }

    val kind: Int
    val first: Int
    val second: Int
    val target: Any?
    val argument: Any?

    constructor(module: ToastModule, text: String, duration: Int, gravity: Int) {
        kind = TASK_SHOW_TOAST; target = module; argument = text; first = duration; second = gravity
    }

    constructor(index: Int, layoutMode: Int, parent: A_2, child: ViewGroup) {
        kind = TASK_SHOW_VIEW; target = parent; argument = child; first = index; second = layoutMode
    }

    constructor(manager: PseudoSelectorManager, type: Int, arg: Int, callback: PseudoSelectorCallback) {
        kind = TASK_REGISTER_MANAGER; target = manager; argument = callback; first = type; second = arg
    }

    override fun run() {
        when (kind) {
            TASK_SHOW_TOAST -> ToastModule.b(target as ToastModule, argument as String, first, second)
            // first and second go before the references here, matching the order of the second
            // constructor's parameters.
            TASK_SHOW_VIEW -> SurfaceMountingManager.d(first, second, target as A_2, argument as ViewGroup)
            else -> PseudoSelectorManager.f(target as PseudoSelectorManager, first, second, argument as PseudoSelectorCallback)
        }
    }
}
