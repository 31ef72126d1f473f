// Stand-in for com.appmattus.certificatetransparency:certificatetransparency-android (not served here): the
// interceptor builder that app.di3.ServiceDefinitionFactory (CommonFeedItemElementKt.kt, case 12) fills and reads
// for the "CertificateTransparencyInterceptor" network interceptor. Only the members that case reads.
package com.appmattus.certificatetransparency

/**
 * Which hosts the interceptor checks and what it does when a check fails. Host patterns are host names, or
 * "*.name" for every subdomain of name; an empty [includedItems] means every host.
 */
class CTInterceptorBuilder {
    val includedItems: MutableSet<String> = linkedSetOf()
    val excludedItems: MutableSet<String> = linkedSetOf()
    var mode: FailureMode = FailureMode.FAIL
    var enabled: Boolean = true
}

/** FAIL ends a call whose server shows no certificate transparency; LOG only writes a warning to the log. */
enum class FailureMode { FAIL, LOG }
