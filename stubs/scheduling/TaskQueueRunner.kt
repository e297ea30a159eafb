// Stand-in for a minified shared task queue runner.
package scheduling

class TaskQueueRunner private constructor() {
    companion object {
        @JvmField
        val INSTANCE = TaskQueueRunner()
    }
}
