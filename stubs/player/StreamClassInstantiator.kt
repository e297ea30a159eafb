// Stand-in for the JSON library's instantiator through the serialization runtime: makes an instance of the class without running its constructor.
package player

import instantiation.Instantiator
import java.lang.reflect.Method

class StreamClassInstantiator(val newInstance: Method, val constructorId: Int, val type: Class<*>) : Instantiator {
    override fun newInstance(): Any? = newInstance.invoke(null, type, constructorId)
}
