/*
 * Packs an action selector and three captured values into a one-argument function whose invoke
 * branches on kind, casting the captured fields and its argument to the types that branch needs.
 * Kinds 0 to 4 each have their own branch, and any other kind takes the billing branch. Each kind
 * must be built with values of the matching types, because a mismatch only shows up as
 * ClassCastException when invoke runs.
 */
package app.react.tasks

import android.graphics.drawable.Drawable
import app.dispatch.TaskDispatcher
import com.facebook.react.bridge.NativeArray
import com.facebook.react.runtime.ReactInstance
import com.posthog.internal.PostHogBatchEvent
import com.swmansion.rnscreens.gamma.helpers.IconResolution
import com.swmansion.rnscreens.gamma.helpers.IconResolver
import com.swmansion.rnscreens.gamma.stack.header.config.StackHeaderConfig
import com.swmansion.rnscreens.gamma.stack.header.toolbar.StackHeaderToolbarMenuElementOptions
import com.swmansion.rnscreens.gamma.tabs.container.TabsNavigationState
import com.swmansion.rnscreens.gamma.tabs.container.TabsNavigationStateObserver
import com.swmansion.rnscreens.gamma.tabs.container.TabsNavigationStateObserverRegistry
import com.swmansion.rnscreens.gamma.tabs.container.TabsNavigationStateRejectionReason
import com.swmansion.rnscreens.gamma.tabs.container.TabsNavigationStateUpdateRequest
import java.io.OutputStream
import purchase.OperationCallback

class ActionRunner : (Any?) -> Any?
{
	private val kind: Int
	private val first: Any?
	private val second: Any?
	private val name: Any?

	constructor(kind: Int, first: Any?, second: Any?, name: String) {
		this.kind = kind
		this.first = first
		this.second = second
		this.name = name
	}

	/**
	 * Always sets kind 3, so the arguments line up with what branch 3 casts name, first and second
	 * to.
	 */
	constructor(headerConfig: StackHeaderConfig, providerName: String, toolbarMenuElementOptions: StackHeaderToolbarMenuElementOptions) {
		kind = 3
		first = headerConfig
		name = providerName
		second = toolbarMenuElementOptions
	}

	/**
	 * Sets the same fields as the first constructor, with the parameters in another order; name is
	 * untyped here, which lets branch 4 keep a TabsNavigationState in it.
	 */
	constructor(name: Any?, first: Any?, second: Any?, kind: Int) {
		this.kind = kind
		this.name = name
		this.first = first
		this.second = second
	}

	/**
	 * Branches that only cause side effects return Unit; the others return whatever their delegate
	 * returns.
	 */
	override fun invoke(instance: Any?): Any? {
		when (kind) {
			0 -> {
				val headerConfig = (instance as ReactInstance)
				// name is passed as the module, first as the method and second as the argument
				// array.
				headerConfig.callFunctionOnModule(name as String, first as String, second as NativeArray)
				return Unit
			}
			1 -> {
				val jKeyDeviceTiltRange = instance as OutputStream
				val eventLogger = first as PostHogBatchEvent
				val displayName = second as U9.j_2
				val normalizedRole = name as String
				// sentAt is set before d and serialization so the written event carries it.
				eventLogger.sentAt = displayName.a.H.b()

				displayName.d(eventLogger, normalizedRole)
				val serializer = displayName.a.b()
				val writer = jKeyDeviceTiltRange.bufferedWriter()
				serializer.a.h(eventLogger, U9.e_2().b, writer)
				// Flushing pushes the buffered text into the stream; the writer is not closed, so
				// the stream stays open for whoever passed it in.
				writer.flush()
				return Unit
			}
			2 -> {
				val measurementSystem = name as String
				val headerConfig = first as IconResolver
				@Suppress("UNCHECKED_CAST")
				val toolbarMenuElementOptions = second as Function1<Any?, Unit>

				return IconResolver.a(measurementSystem, headerConfig, toolbarMenuElementOptions, instance as Drawable)
			}
			3 -> {
				val providerName = name as String
				val headerConfig = first as StackHeaderConfig
				val toolbarMenuElementOptions = second as StackHeaderToolbarMenuElementOptions

				return StackHeaderConfig.h(headerConfig, providerName, toolbarMenuElementOptions, instance as IconResolution)
			}
			4 -> {
				val requestedState = name as TabsNavigationState
				val requestedState5 = first as TabsNavigationStateUpdateRequest
				val requestedState1 = second as TabsNavigationStateRejectionReason
				val requestedState3 = instance as TabsNavigationStateObserver

				return TabsNavigationStateObserverRegistry.c(
					requestedState,
					requestedState5,
					requestedState1,
					requestedState3
				)
			}
			else -> {
				// Reached for any kind other than 0 to 4.
				val billingClient = first as R2.f_2
				val operationContext = second as D0.a_2
				val operationName = name as String
				val operationCallback = instance as OperationCallback

				billingClient.f(
					operationContext,
					TaskDispatcher(operationCallback, operationName, 26)
				)
				return Unit
			}
		}
	}
}
