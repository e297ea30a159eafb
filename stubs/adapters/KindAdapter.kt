// Stand-in for a minified adapter: an instantiator that hands on to the one it wraps.
package adapters

import instantiation.Instantiator

class KindAdapter(val kind: Int, val inner: Any?) : Instantiator {
    override fun newInstance(): Any? = (inner as Instantiator).newInstance()
}
