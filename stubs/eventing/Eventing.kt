// Stand-in for the media library's source event dispatcher (its window index and period) and dispatch callback.
package eventing

interface DispatchCallback

class SourceEventDispatcher(val windowIndex: Int, val periodId: source.PeriodId?)
