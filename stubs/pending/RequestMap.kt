// Stand-in for Firebase messaging's requests in flight by key.
package pending

class RequestMap : HashMap<String, Any?>()
