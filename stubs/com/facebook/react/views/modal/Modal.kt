// Stand-in for React Native's modal view manager (renderer side of the host): b sends a modal's close request to JS.
package com.facebook.react.views.modal

import app.modal.ModalHost
import app.navigation.BackEvent
import com.facebook.react.uimanager.K_2
import com.facebook.react.uimanager.events.EventDispatcher

data class RequestCloseEvent(val surfaceId: Int, val viewId: Int)

object ReactModalHostManager {
    @JvmStatic fun b(dispatcher: EventDispatcher, context: K_2, view: ModalHost, event: BackEvent) =
        dispatcher.dispatchEvent(RequestCloseEvent(context.surfaceId, view.viewId))
}
