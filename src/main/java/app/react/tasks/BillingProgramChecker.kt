/*
 * Carries the inputs for one of three deferred calls and runs the matching one when invoked with a
 * React instance or an operation callback. Kind 0 runs two React host steps and then calls the
 * stored callback. Kinds 1 and 2 drive billing client methods only through reflection, with a
 * listener built as a dynamic proxy, and turn caught exceptions into a failed operation callback
 * instead of throwing. Each constructor fixes its kind, so the untyped fields are read back only
 * by the branch that matches the constructor used.
 */
package app.react.tasks

import android.app.Activity
import app.billing.BillingAvailabilityListener
import app.billing.BillingCallbackHolder
import app.billing.BillingDialogCallback
import app.billing.BillingFailure
import app.billing.BillingListener
import app.billing.BillingLogger
import app.billing.BillingRequest
import app.billing.SubscriptionReplacementException
import com.facebook.react.bridge.Callback
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactInstance
import java.lang.reflect.Proxy
import operation.OperationCallback

class BillingProgramChecker : Function1<Any?, Any?> {
	private val kind: Int
	private val billingProgram: Int
	private val target: Any?
	private val value: Any?
	private val activity: Any?
	private val callback: Any?

	constructor(billingProgram: Int, request: BillingRequest, billingClient: R2.f_2, activity: Activity, callback: BillingCallbackHolder) {
		this.kind = 2
		this.billingProgram = billingProgram
		this.target = request
		this.value = billingClient
		this.activity = activity
		this.callback = callback
	}

	/**
	 * Field names do not follow parameter names here: the holder is stored in value and the hf.A_2
	 * argument in callback, which is where branch 1 reads them.
	 */
	constructor(target: R2.f_2, billingProgram: Int, callback: BillingCallbackHolder, activity: BillingListener, value: hf.A_2) {
		this.kind = 1
		this.target = target
		this.billingProgram = billingProgram
		this.value = callback
		this.activity = activity
		this.callback = value
	}

	/**
	 * Branch 0 reads value back as a surface id, activity as a module name and billingProgram as
	 * the number passed to f.
	 */
	constructor(target: ReactHostImpl, behaviorId: String, payload: Int, callback: String, value: Callback?) {
		this.kind = 0
		this.target = target
		this.value = behaviorId
		this.billingProgram = payload
		this.activity = callback
		this.callback = value
	}

	override fun invoke(reactInstance: Any?): Any? = when (kind) {
		0 -> {
			val reactInstance = reactInstance as ReactInstance
			val surfaceId = value as String
			val moduleName = activity as String
			val params = callback as Callback?
			(target as ReactHostImpl).n_2.b(surfaceId, "Execute")
			reactInstance.f(billingProgram, moduleName)
			// checkNotNull throws IllegalStateException if no Callback was given, but only after
			// the two host calls above have run.
			checkNotNull(params).invoke()
		    Unit
		}

		1 -> {
		    val reactInstance = reactInstance as OperationCallback
		    val billingClient = target as R2.f_2

		    try {
		        // Use reflection (v8.2.0+ feature)
		        val listenerClass = R2.l_2::class.java
		        // The proxy routes calls on the listener interface to BillingAvailabilityListener,
		        // so no compile-time implementation of that interface is needed.
		        val listener = Proxy.newProxyInstance(
		            listenerClass.classLoader,
		            arrayOf(listenerClass),
					BillingAvailabilityListener(value as BillingCallbackHolder, reactInstance, activity as BillingListener, callback as hf.A_2)
		        )

		        // Int::class.javaPrimitiveType matches a parameter declared as int; a boxed
		        // Integer type would not match, and getMethod would throw NoSuchMethodException.
		        val method = billingClient.javaClass.getMethod(
		            "isBillingProgramAvailableAsync",
		            Int::class.javaPrimitiveType,
		            listenerClass
		        )
		        // Exceptions thrown inside the invoked method come back wrapped in
		        // InvocationTargetException and land in the generic catch below.
		        method.invoke(billingClient, billingProgram, listener)
		    } catch (e: NoSuchMethodException) {
		        // isBillingProgramAvailableAsync not found (v8.2.0+ feature)
		        // Requires Play Billing Library 8.2.0+
		        BillingLogger.error(
		            "isBillingProgramAvailableAsync not found. Requires Billing Library 8.2.0+",
		            "OpenIapModule",
		            e
		        )
		        // Compatible but feature unavailable: notify via callback
				OperationCallback.fail(
					reactInstance,
					SubscriptionReplacementException(null)
				)
		    } catch (e: ClassNotFoundException) {
		        // Listener class not found (v8.2.0+ feature)
		        // Billing Library version is incompatible
				OperationCallback.fail(
					reactInstance,
					SubscriptionReplacementException(null)
				)
		    } catch (e: Exception) {
		        // Handle other reflection errors
		        BillingLogger.error(
		            "Failed to check billing program availability: ${e.message}",
		            "OpenIapModule",
		            e
		        )
				// Catch clauses are tried in order, so this one sees only failures the two above
				// did not match; when the exception has no message, its class name is sent
				// instead.
				OperationCallback.fail(
					reactInstance,
					BillingFailure(e.message ?: e.javaClass.simpleName)
				)
		    }
		    Unit
		}

		else -> {
			val request = target as BillingRequest
			val billingClient = value as R2.f_2
			// Inside its own initializer the name still refers to the property, so these locals
			// copy the fields and shadow them for the rest of the branch.
			val activity = activity as Activity
			val callback = callback as BillingCallbackHolder
			val reactInstance = reactInstance as OperationCallback

			try {
		        // Use reflection (v9.1.0+ feature)
		        val paramsClass = R2.o_2::class.java
		        val builderClass = R2.n::class.java
		        val builderMethod = paramsClass.getMethod("newBuilder")
		        // newBuilder is static, so it is invoked with a null receiver.
		        val builder = builderMethod.invoke(null)

		        val setBillingProgramMethod = builderClass.getMethod(
		            "setBillingProgram",
		            Int::class.javaPrimitiveType
		        )
		        setBillingProgramMethod.invoke(builder, this.billingProgram)

		        val setExternalTransactionTokenMethod = builderClass.getMethod(
		            "setExternalTransactionToken",
		            String::class.java
		        )
		        setExternalTransactionTokenMethod.invoke(builder, request.externalTransactionToken)

		        val buildMethod = builderClass.getMethod("build")
		        val dialogParams = buildMethod.invoke(builder)

		        // Create listener
		        val listenerClass = R2.m::class.java
		        // As in branch 1, the listener exists only as a proxy, here handled by a
		        // BillingDialogCallback built from the holder and the operation callback.
		        val listener = Proxy.newProxyInstance(
		            listenerClass.classLoader,
		            arrayOf(listenerClass),
					BillingDialogCallback(callback, reactInstance, 2)
		        )

		        // Call showBillingProgramInformationDialog
		        val showDialogMethod = billingClient.javaClass.getMethod(
		            "showBillingProgramInformationDialog",
		            Activity::class.java,
		            paramsClass,
		            listenerClass
		        )
		        // getMethod needs the exact declared parameter types, so the Activity, params and
		        // listener classes must match the method signature on the client's runtime class.
		        showDialogMethod.invoke(billingClient, activity, dialogParams, listener)
		    } catch (e: NoSuchMethodException) {
		        // showBillingProgramInformationDialog not found (v9.1.0+ feature)
		        // Requires Play Billing Library 9.1.0+
		        BillingLogger.error(
		            "showBillingProgramInformationDialog not found. Requires Billing Library 9.1.0+",
		            "OpenIapModule",
		            e
		        )
		        // Compatible but feature unavailable: notify via callback
				OperationCallback.fail(
					reactInstance,
					SubscriptionReplacementException(null)
				)
		    } catch (e: ClassNotFoundException) {
		        // BillingProgramInformationDialogParams class not found (v9.1.0+ feature)
		        // Billing Library version is incompatible
		        BillingLogger.error(
		            "BillingProgramInformationDialogParams not found. Requires Billing Library 9.1.0+",
		            "OpenIapModule",
		            e
		        )
				// Unlike branch 1, a missing class is logged here before the callback fails.
				OperationCallback.fail(
					reactInstance,
					SubscriptionReplacementException(null)
				)
		    } catch (e: Exception) {
		        // Handle other reflection errors
		        BillingLogger.error(
		            "Failed to show Billing Program information dialog: ${e.message}",
		            "OpenIapModule",
		            e
		        )
				OperationCallback.fail(
					reactInstance,
					BillingFailure(e.message ?: e.javaClass.simpleName)
				)
		    }
			Unit
		}
	}
}
