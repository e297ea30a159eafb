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
