// Stand-in for the image library's request tracker and the callback told of its requests.
package requests

class RequestTracker

interface RequestCallback {
    fun onCallbackClear(request: Any?)

    fun onCallbackReady(request: Any?)

    fun onCallbackSet(request: Any?)
}
