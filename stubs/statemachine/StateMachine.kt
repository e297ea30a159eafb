// Stand-in for the updates library's state machine values and events.
package statemachine

import events.StateEvent

enum class StateValue { Idle, Checking, Downloading }

enum class EventType { Check, CheckCompleteUnavailable, CheckCompleteWithUpdate, CheckCompleteWithRollback, CheckError, Download, DownloadComplete, DownloadCompleteWithUpdate, DownloadError, EndStartup }

class CheckCompleteUnavailable : StateEvent(EventType.CheckCompleteUnavailable)

class CheckCompleteWithUpdate(val payload: Any?) : StateEvent(EventType.CheckCompleteWithUpdate)

class CheckCompleteWithRollback(val payload: Any?) : StateEvent(EventType.CheckCompleteWithRollback)

class CheckError(val message: String) : StateEvent(EventType.CheckError)

class Download : StateEvent(EventType.Download)

class DownloadComplete : StateEvent(EventType.DownloadComplete)

class DownloadCompleteWithUpdate(val manifest: Any?) : StateEvent(EventType.DownloadCompleteWithUpdate)

class DownloadError(val message: String) : StateEvent(EventType.DownloadError)

class SimpleEvent(val kind: Int, type: EventType) : StateEvent(type)
