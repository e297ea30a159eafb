// Stand-in for the updates library's controller: its procedure context (the state machine that takes events), background status and status observer.
package updates

import app.bridge.DelegateHolder
import events.StateEvent
import statemachine.EventType
import statemachine.StateValue
import status.ControllerStatus

class ProcedureContext {
    var state = StateValue.Idle
    val events = mutableListOf<StateEvent>()
    var completed = false

    fun currentState(): StateValue = state

    /** Checking after Check, Downloading after Download, Idle after any outcome; the end of startup keeps the state. */
    fun processStateEvent(event: StateEvent) {
        events += event
        state = when (event.type) {
            EventType.Check -> StateValue.Checking
            EventType.Download -> StateValue.Downloading
            EventType.EndStartup -> state
            else -> StateValue.Idle
        }
    }

    fun onComplete() {
        completed = true
    }
}

class StatusObserver {
    val statuses = mutableListOf<ControllerStatus>()

    fun onStatusChanged(status: ControllerStatus) {
        statuses += status
    }
}

class UpdatesController(val logger: DelegateHolder) {
    val procedureContext = ProcedureContext()
    var backgroundStatus = ControllerStatus.IDLE
    val statusObserver = StatusObserver()
}
