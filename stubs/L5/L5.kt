// Stand-in for React Native's minified task continuation (a) and the task it is given, whose result d is the React instance, if any.
package L5

interface a_2 {
    fun a(instanceTask: g_2): Any?
}

class g_2(private val result: Any?) {
    fun d(): Any? = result
}
