/*
 * Billing errors and the alternative billing modes that a connection may ask for.
 */
package app.billing

class BillingException(message: String?) : Exception(message) {
    companion object {
        const val DEFAULT_CODE = "service-error"
    }
}

enum class AlternativeBillingMode { None, UserChoice, AlternativeOnly }

/** A billing call failed; message tells how. */
class BillingFailure(message: String) : Exception(message)

/** The billing library lacks what the call needs, so the feature is unavailable. */
class SubscriptionReplacementException(message: String?) : Exception(message)
