// Stand-in for the JSON library's instantiators: by a no-argument constructor (0), a constructor whose parameters all have defaults (1), or none (2).
package instantiation

import java.lang.reflect.Constructor
import reflection.CallableHandle

interface Instantiator {
    fun newInstance(): Any?
}

class ReflectiveInstantiator(val kind: Int, val source: Any?) : Instantiator {
    override fun newInstance(): Any? = when (kind) {
        0 -> (source as Constructor<*>).newInstance()
        1 -> (source as CallableHandle).callWithDefaults()
        else -> throw UnsupportedOperationException("Unable to create an instance of $source")
    }
}
