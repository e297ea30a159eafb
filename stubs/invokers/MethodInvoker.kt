// Stand-in for a minified invoker: calls a method on its receiver with a class argument to make an instance.
package invokers

import instantiation.Instantiator
import java.lang.reflect.Method

class MethodInvoker(val method: Method, val receiver: Any?, val type: Class<*>, val kind: Int) : Instantiator {
    override fun newInstance(): Any? = method.invoke(receiver, type)
}
