/*
 * Runs a stored action against the ReactInstance read from the task given to a, logging through
 * the host and skipping the action when there is none. Kind 0 always returns null; other kinds
 * return whether the action ran.
 */
package app.react.tasks

import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactInstance

class InstanceTaskRunner : L5.a_2 {
	private val kind: Int
	private val host: ReactHostImpl
	private val taskName: String
	private val action: Function1<Any?, Any?>

	@Suppress("UNCHECKED_CAST")
	constructor (
		host: ReactHostImpl,
		taskName: String,
		action: Function1<*, *>,
		kind: Int
	) {
		this.kind = kind
		this.host = host
		this.taskName = taskName
		this.action = action as Function1<Any?, Any?>
	}

	override fun a(instanceTask: L5.g_2): Any? {
		when (kind) {
			0 -> {
				// Kind 0 needs action to be a ReactInstanceCallback; any other type fails this
				// cast before the instance is even checked.
				val action = (action as ReactInstanceCallback)
				val reactInstance = instanceTask.d() as ReactInstance?
				if (reactInstance == null) {
					host.j(
						"callAfterGetOrCreateReactInstance($taskName)",
						"Execute: reactInstance is null. Dropping work.",
						null
					)
					return null
				}

				action(reactInstance)

				return null
			}
			else -> {
				val reactInstance = instanceTask.d() as ReactInstance?
				var executed = false
				if (reactInstance == null) {
					host.j(
						"callWithExistingReactInstance($taskName)",
						"Execute: reactInstance is null. Dropping work.",
						null
					)
				} else {
					action(reactInstance)
					executed = true
				}

				return executed
			}
		}
	}
}
