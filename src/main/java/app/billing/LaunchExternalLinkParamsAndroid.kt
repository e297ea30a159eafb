/*
 * Bundles the billing program, link, launch mode and optional transaction token.
 */
package app.billing

data class LaunchExternalLinkParamsAndroid(
    val billingProgram: BillingListener,
    val externalTransactionToken: String?,
    val launchMode: LaunchMode,
    val linkType: LinkType,
    val linkUri: String
)
